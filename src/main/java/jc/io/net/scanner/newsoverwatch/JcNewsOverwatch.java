/*
 * Runs repeated check cycles until a stop is requested. Before main starts, a static block loads
 * AppConfig and sets the look and feel. In each cycle, main loads the page configs and starts one
 * PageChecker thread per config, and all of them share a latch and the updatedCheckers list. It
 * waits a bounded time and then turns any listed checkers into an HTML mail and a Telegram text,
 * sending each unless a flag switches it off. An optional progress window shows the status, and
 * closing it sets sStopRequested and interrupts the waiting threads.
 */
package jc.io.net.scanner.newsoverwatch;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.UIManager;

import jc.io.net.scanner.newsoverwatch.configs.AppConfig;
import jc.io.net.scanner.newsoverwatch.configs.PageConfig;
import jc.io.net.scanner.newsoverwatch.configs.PageConfigManager;
import jc.io.net.scanner.newsoverwatch.gui.ProgressWindowWrapper;
import jc.io.net.scanner.newsoverwatch.util.PageChecker;
import jc.lib.io.net.comm.mail.JcMail;
import jc.lib.io.net.messaging.telegram.entities.JcETelegramBot;
import jc.lib.io.net.messaging.telegram.entities.JcETelegramUser;
import jc.lib.io.net.messaging.telegram.send.JcUTelegramSend;
import jc.lib.java.environment.JcEnvironmentDesktop;
import jc.lib.lang.JcUFile;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.commandlineargs.JcUArgProcessor;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.thread.JcUThread;
import lombok.SneakyThrows;

@JcAppInfo (aTitle = "JC News Overwatch", bVMjr = 0, cVMnr = 3, dVSec = 2, eVState = JcEAppReleaseState.BETA, fRelYr = 2023, gRelMth = 10, hRelDy = 22)
public class JcNewsOverwatch {

	// Only cycles 1 and 2 print the verbose progress lines, because every check compares cycle <=
	// 2; the "Starting cycle" line prints on every cycle.
	public static final int PRINT_CYCLES = 2; //Print X amount of cycles at the start

	static {
		System.out.println(JcUApp.getDefaultDialogTitle());
		// This has to run here, before main reads the interval, the GUI flag or the mail settings.
		AppConfig.loadConfig();

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception ex) {
			// keep the default look and feel
		}

		System.out.println("Startup complete.\n");
	}

	// This is set only by the window listener once the progress window is closed, and the main
	// loop and the closer thread poll it.
	protected static boolean sStopRequested = false;
	// The closer thread stores itself here so a window close can interrupt its 5 s sleep.
	protected static Thread sWindowClosingThread = null;

	@SneakyThrows
	public static void main(final String[] args) {
		System.out.println(JcUApp.getDefaultDialogTitle());
		System.out.println("\t" + JcUApp.getDefaultCommandLine() + " [-once/-noEmail/-noTelegram/-showInBrowser]");

		if (JcUArgProcessor.contains(args, "-clean")) cleanSaves();

		boolean runOnlyOnce = JcUArgProcessor.contains(args, "-once");
		boolean noEmail = JcUArgProcessor.contains(args, "-noEmail");
		boolean noTelegram = JcUArgProcessor.contains(args, "-noTelegram");
		boolean showInBrowser = JcUArgProcessor.contains(args, "-showInBrowser");

		if (runOnlyOnce) {
			System.out.println("Parameters: Run only once.");
		}
		if (noEmail) {
			System.out.println("Parameters: Not sending emails.");
		}
		if (noTelegram) {
			System.out.println("Parameters: Not sending Telegram messages.");
		}
		if (showInBrowser) {
			System.out.println("Parameters: Show result in browser.");
		}

		final Thread thisThread = Thread.currentThread();
		// When the GUI is off the resource is null, which try-with-resources skips on close.
		try (ProgressWindowWrapper progWnd = AppConfig.isShowGUI() ? new ProgressWindowWrapper() : null) {

			if (progWnd != null) {
				progWnd.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(final WindowEvent e) {
						sStopRequested = true;
						// Interrupting the main thread wakes it from latch.await, which then
						// leaves the loop.
						thisThread.interrupt();
						if (sWindowClosingThread != null)
							sWindowClosingThread.interrupt();
					}
				});
			}

			int cycle = 1;
			cycleLoop: while (!sStopRequested) {
				if (progWnd != null) {
					progWnd.setVisible(true);
				}
				if (progWnd != null) {
					progWnd.setWarning(null);
				}
				if (progWnd != null) {
					progWnd.setStatus("Starting checks...");
				}

				if (cycle <= JcNewsOverwatch.PRINT_CYCLES) {
					System.out.println("\n\n\n");
				}
				System.out.println("Starting cycle " + cycle + " @" + JcUDate.SCIENTIFIC.format(new Date()));

				final long startTime = System.currentTimeMillis();
				final ArrayList<PageChecker> updatedCheckers = new ArrayList<>();

				{ // open in scope
					final ArrayList<PageConfig> pageConfigs = PageConfigManager.loadConfigs(cycle);

					if (cycle <= JcNewsOverwatch.PRINT_CYCLES) {
						System.out.println("\tChecking " + pageConfigs.size() + " pages");
					}

					if (progWnd != null)
						progWnd.setStatus("Checking " + pageConfigs.size() + " pages...");

					// The latch has one count per config, so await can end early only after that
					// many countdowns.
					final CountDownLatch latch = new CountDownLatch(pageConfigs.size());

					for (final PageConfig c : pageConfigs) {
						final PageChecker chk = new PageChecker(c, latch, updatedCheckers, progWnd, cycle);
						chk.start();
					}

					try {
						final long nowWaited = System.currentTimeMillis() - startTime;
						// The wait is half of the time left in the interval. For example, with
						// 60000 ms and 2000 ms already spent, it waits (60000-2000)/2 = 29000 ms.
						// If the time spent exceeds the interval, the timeout is negative and
						// await returns at once.
						final long leftMillisToWait = (AppConfig.getIntervalMs() - nowWaited) / 2;
						latch.await(leftMillisToWait, TimeUnit.MILLISECONDS);
					} catch (final InterruptedException ie) {
						System.err.println("Checks aborted!");
						// An interrupted wait ends the whole loop, and nothing is sent for this
						// cycle.
						break cycleLoop;
					}
				}

				if (updatedCheckers.size() > 0) {
					if (progWnd != null)
						progWnd.setStatus("Changed detected, sending eMails...");

					String text = "Hello there\n\n";
					String textTelegram = "Hello there\n=========\n";
					// Checkers still running may add to the list meanwhile, so it is sorted and
					// read under one hold of its lock.
					synchronized (updatedCheckers) {
						// Sorting by config name keeps the report order stable across cycles.
						Collections.sort(updatedCheckers, (p, q) -> {
							return p.getConfig().mName.compareTo(q.getConfig().mName);
						});
						for (final PageChecker c : updatedCheckers) {
							text += c + "\n\n";
							textTelegram += c.toString_telegram() + "\n";
						}
					}
					text += "\nThanxx\n" + JcUApp.getDefaultDialogTitle() + "\n";
					textTelegram += "\nThanxx\n" + JcUApp.getDefaultDialogTitle() + "\n";

					// Each newline becomes "<br/>" followed by a newline, so the mail body keeps
					// its line breaks as HTML.
					text = "<html><body>" + text.replace("\n", "<br/>\n") + "</body></html>";

					if (showInBrowser) {
						try {
							final File tempFile = File.createTempFile("JcNewOverwatch_broserDisplay_", ".html");
							// The temp file is removed only when the JVM exits, so it stays
							// readable for the browser while the app runs.
							tempFile.deleteOnExit();
							JcUFile.writeString(tempFile, text);
							JcEnvironmentDesktop.browseWithDefaultApp(tempFile.toURI());
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}

					if (!noEmail) {
						try {
							JcMail.login(AppConfig.getMailUser(), AppConfig.getMailPassword());
							JcMail.sendMail_internalException(
									Arrays.asList("newsoverwatch@mail.example"),
									"Page-News " + JcUDate.createSimpleDateFormat().format(new Date()),
									text);
							System.out.println("\teMail Sent.");
							if (progWnd != null)
								progWnd.setStatus("eMail sent" + (runOnlyOnce ? "; shutting down..." : "."));

						} catch (final IOException e) {
							e.printStackTrace();
						}
					}

					if (!noTelegram) {
						try {
							JcUTelegramSend.sendMessage(JcETelegramBot.PAJ, JcETelegramUser.ChrisBecker, textTelegram, false);
							System.out.println("\tTelegram message Sent.");
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					if (cycle <= JcNewsOverwatch.PRINT_CYCLES) {
						System.out.println("\t [ No changes ] ");
					}
					if (progWnd != null)
						progWnd.setStatus("No eMail sent" + (runOnlyOnce ? "; shutting down..." : "."));
				}

				if (progWnd != null) {
					// After 5 s this thread disposes the window if this is the last cycle, or
					// otherwise hides it until the next cycle shows it again.
					new Thread(() -> {
						sWindowClosingThread = Thread.currentThread();
						JcUThread.sleep(5000);

						if (runOnlyOnce || sStopRequested)
							progWnd.dispose();
						else
							progWnd.setVisible(false);

					}, "WindowCloser").start();
				}

				if (runOnlyOnce)
					break;
				if (sStopRequested)
					break;

				if (cycle <= JcNewsOverwatch.PRINT_CYCLES) {
					System.out.println("\tWating for next loop...");
				}
				// The next cycle starts one interval after this cycle's start, so check time is
				// counted in the interval. For example, checks taking 40 s of a 60 s interval
				// leave a 20 s sleep.
				JcUThread.sleepTil(startTime + AppConfig.getIntervalMs());
				if (cycle <= JcNewsOverwatch.PRINT_CYCLES) {
					System.out.println("\tcycle done.");
				}

				cycle++;
			}

		} finally {
			System.out.println("Application ends here");
		}

		if (showInBrowser) {
			JcUThread.start(() -> {
				System.out.println("Application in shutdown phase...");
				JcUThread.sleep(10_000);
				System.out.println("Application exit");
			});
		}

	}

	// Deletes the files directly inside the saves dir, one by one. A failure on one file prints
	// its trace, and the loop moves on to the rest.
	private static void cleanSaves() {
		System.out.println("Cleaning saves from " + AppConfig.getSavesDir());
		// listFiles returns null for a missing saves dir, which then has nothing to delete.
		for (final File f : Objects.requireNonNullElse(AppConfig.getSavesDir().listFiles(), new File[0])) {
			try {
				System.out.print("\tDeleting " + f + "... ");
				f.delete();
				System.out.println("OK");
			} catch (final Exception e) {
				System.out.println();
				e.printStackTrace();
			}
		}
		System.out.println("All files deleted.");
	}

}
