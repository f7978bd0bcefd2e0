package jc.io.net.scanner.newsoverwatch.configs;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Objects;

import jc.io.net.scanner.newsoverwatch.JcNewsOverwatch;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

public class PageConfigManager {

	public static final String FILE_EXT = ".pagecfg.txt";

	/**
	 * pCycle only limits logging to cycles up to JcNewsOverwatch.PRINT_CYCLES. A file that fails to
	 * load is logged and left out, and the remaining configs still load.
	 */
	public static ArrayList<PageConfig> loadConfigs(int pCycle) {
		ArrayList<PageConfig> ret = new ArrayList<>();
		File[] files;
		FileFilter ff = new FileFilter() {

			@Override
			public boolean accept(File pPathname) {
				// Only files ending in ".pagecfg.txt" are accepted. Anything else in the directory
				// is skipped.
				return pPathname.toString().endsWith(FILE_EXT);
			}
		};

		if ( pCycle <= JcNewsOverwatch.PRINT_CYCLES)	System.out.println("Reading config files");
		// listFiles returns null for a missing configs dir, which then holds no page configs.
		for (File f : (files = Objects.requireNonNullElse(AppConfig.getConfigsDir().listFiles(), new File[0]))) {
			if (!ff.accept(f))	{ if ( pCycle <= JcNewsOverwatch.PRINT_CYCLES)		System.out.println("\tSKIPPED File:\t" + f); continue; }

			try {
				ret.add(new PageConfig(f));
			} catch ( JcXEntityNotFoundException e ) {
				System.err.println(e+" in file "+f);
				e.printStackTrace();
			} catch ( Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
