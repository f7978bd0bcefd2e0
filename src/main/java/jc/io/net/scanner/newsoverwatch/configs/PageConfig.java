/*
 * Loads one page-watch definition from a settings file and, for each fetched page body, extracts a
 * check value and decides whether it counts as an update. getUpdatedString drives the flow:
 * getCheckValue_ picks the extraction by data format (HTML tags or match counts, or a JSON path),
 * getUpdatedString_ compares the trimmed value with the SaveFiles history, and the new value is
 * then saved. The latest search result, old data, annotation and site-error flag stay in fields,
 * so toString, toStringFull and toStringFull_telegram report on the most recent getUpdatedString
 * call; before any call they show null old data and the invalid-result line.
 */
package jc.io.net.scanner.newsoverwatch.configs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jc.io.net.scanner.newsoverwatch.configs.enums.EConfigMode;
import jc.io.net.scanner.newsoverwatch.configs.enums.EDataFormat;
import jc.io.net.scanner.newsoverwatch.util.SaveFiles;
import jc.io.net.scanner.newsoverwatch.util.Settings;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.JcUFile;
import jc.lib.lang.enums.JcESortBehavior;
import jc.lib.lang.string.JcStringSearchResult;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.resolver.json.JcJsonResolver;
import jc.lib.lang.variable.resolver.json.JcJsonResolverStream;

public class PageConfig {

	private final File	mFile;
	public final String	mName;
	public final EConfigMode	mMode;
	public final String	mURL;
	public final ArrayList<String> mHttpHeaders;
	public final String mShowURL;
	public final EDataFormat mDataFormat;
	public final String mOptions;
	public final String mStartTag;
	public final String mEndTag;
	private final String mFind;
	private final int mMinCount;		//will warn on this and higher counts if content has changed (for presence mode only)
	private final SaveFiles mSaveFiles;

	private String	mSpecialAnnotation	= null;
	private JcStringSearchResult	mNewSearchResult;
	private String	mUpdatedString;
	private String	mOldData;
	private boolean	mSiteError;

	public static final String FILE_EXT = ".pagesave";

	public PageConfig(File pFile) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		mFile	= pFile;

		Settings s = new Settings(pFile);
		mName	= s.getEx("NAME");

		mMode	= EConfigMode.resolve(s.getEx("MODE"));

		mURL	= s.getEx("URL");
		mHttpHeaders = s.getValues("HTTP_HEADER");
		mShowURL = s.get("SHOWURL");
		// HTML is passed as the fallback format when DATAFORMAT is absent or unresolvable.
		mDataFormat	= EDataFormat.resolve(s.get("DATAFORMAT"), EDataFormat.HTML);

		mOptions = s.get("OPTIONS");

		mStartTag = s.get("STARTTAG");
		mEndTag	= s.get("ENDTAG");
		mFind		= s.get("FIND");
		mMinCount = JcUString.toInt(s.get("MINCOUNT"), 0);

		mSaveFiles	= new SaveFiles(mName);
	}

	/**
	 * Interprets new data and returns null if old actual data is still the same
	 *
	 * @param pContent
	 * @return the update description, or null if nothing changed
	 * @throws IOException
	 */
	public String getUpdatedString(String pContent) throws IOException {
		mNewSearchResult = getCheckValue_(pContent);//sets error

		// The comparison runs before the new value is saved, so the history it checks does not yet
		// hold the value being judged.
		mUpdatedString	= getUpdatedString_();

		// The untrimmed found text is saved on every call, whether or not a change was reported.
		mSaveFiles.saveNewData(mNewSearchResult.getFoundText());

		return mUpdatedString;
	}

	private JcStringSearchResult getCheckValue_(String pContent) throws FileNotFoundException, IOException {
		switch (mDataFormat) {
			case HTML :
				return getCheckValue_HTML(pContent);
			case JSON :
				return getCheckValue_JSON(pContent);
			default :
				throw new JcXNotImplementedCaseException(mDataFormat	);
		}
	}

	private JcStringSearchResult getCheckValue_HTML(String pContent) throws FileNotFoundException, IOException {
		switch (mMode) {
			case CHANGES : {
				JcStringSearchResult ret = JcUString.getBetween_ext(pContent, mStartTag, mEndTag, 0);
				if (!ret.wasFound()) {
					System.err.println("TAGS NOT FOUND for '" + mName + "': " + ret);
					// When the tags are missing, the whole page body goes to a file in the saves
					// dir named after the config, for inspection; the failed result is still
					// returned and options are still applied to it.
					File errFile = JcUFile.toValidlyNamedFile(AppConfig.getSavesDir(), mName + "_error_content.html");
					JcUFile.writeString(errFile, pContent);
					System.err.println("Error file written: " + errFile.getAbsolutePath());
					mSiteError = true;
				} else {
					mSiteError = false;
				}
				if (JcUString.isValid(mOptions, true)) {
					ret = applyOptionsToSearchResult( ret );
				}
				return ret;
			}
			case PRESENCE : {
				int res = JcUString.countSubstrings(pContent, mFind);
				// Position 0 marks the pattern as present, -1 as absent. The found text is the
				// count of matches.
				return new JcStringSearchResult(pContent, mFind, res > 0 ? 0 : -1, String.valueOf(res) );
			}
			default :
				throw new JcXNotImplementedCaseException(mMode);
		}


	}

	@SuppressWarnings("synthetic-access")
	private  JcStringSearchResult applyOptionsToSearchResult( JcStringSearchResult pRet ) {
		JcStringSearchResult ret = pRet;
		// OPTIONS is a semicolon-separated list of items, each "NAME" or "NAME:arg", applied in
		// order; e.g. "LEFT:40;NOHOURINDICATOR" keeps the first 40 characters and then strips a
		// trailing hour suffix. LEFT needs a numeric argument, since parseInt throws on anything
		// else.
		for ( String part : mOptions.split(";")) {
			String[] parts = part.split(":");
			switch ( parts[0]) {
				case "LEFT":
					int amount = Integer.parseInt(parts[1]);
					String newText = JcUString.left(ret.getFoundText(), amount);
					ret = new JcStringSearchResult(ret.getHaystack(), ret.getNeedle(), ret.getPositionFound(), newText);
					break;
				case "NOHOURINDICATOR":
					String text = ret.getFoundText();
					// Cuts from the last dash onward only when the text ends in "h", e.g.
					// "Headline – 3h" becomes "Headline"; the next line does the same for a plain
					// hyphen, as in "News - 12h".
					text = text.contains(" – ") && text.endsWith("h") ? text.substring(0, text.lastIndexOf(" – ")) : text;
					text = text.contains(" - ") && text.endsWith("h") ? text.substring(0, text.lastIndexOf(" - ")) : text;
					// A new result is built only when the text actually changed, keeping haystack,
					// needle and position.
					if ( !JcUString.equals(text, ret.getFoundText() ))
						ret = new JcStringSearchResult(  ret.getHaystack(), ret.getNeedle(), ret.getPositionFound(), text );
					break;
				default:
					// Unknown items are only warned about; the remaining items still apply.
					System.err.println("WARNING: unknown OPTIONS item in config: ["+parts[0]+"]");
			}
		}

		return ret;
	}

	@SuppressWarnings("boxing")
	private JcStringSearchResult getCheckValue_JSON( String pContent ) {
		if ( mFind == null ) throw new IllegalStateException("Configuration problem: JSON DataFormat needs defined 'FIND' setting!");
		// FIND is a dot-separated path: plain segments select a key, and segments starting with
		// "?" are instructions of the form "?name=arg=value", e.g.
		// "items.?sortDesc=date.?selectFirst.title". Since both dots and "=" split the text,
		// neither can appear inside a key or value.
		String[] commands = mFind.split("\\.");

		JcJsonResolverStream r = new JcJsonResolverStream(new JcJsonResolver(pContent));
		for ( final String command : commands ) {
			if ( command.startsWith("?") ) {
				String[] parts = command.substring(1).split("\\=");
				final String instruction = parts[0];
				String findVarName = parts.length > 1 ? parts[1] : null;
				String findVarValue = parts.length > 2 ? parts[2] : null;

				switch ( instruction ) {
					case "select":
						r.select(findVarName, findVarValue);
						break;
					case "selectIndex":
						r.selectIndex(Integer.parseInt(findVarName));
						break;
					case "selectFirst":
						r.selectFirst();
						break;
					case "selectLast":
						r.selectLast();
						break;
					case "filter":
						r.filter(findVarName, findVarValue);
						break;
					case "sortAsc":
						r.sort(findVarName, JcESortBehavior.ASCENDING);
						break;
					case "sortDesc":
						r.sort(findVarName, JcESortBehavior.DESCENDING);
						break;
					default:
						throw new JcXNotImplementedCaseException(instruction);
				}
			} else {
				r.select(command);
			}

		}

		// The JSON result always reports position 0, i.e. found, and its text is the stream's
		// string form.
		return new JcStringSearchResult(pContent, mFind, 0, r.toString());
	}

	private String getUpdatedString_() {
		// Both modes compare the trimmed text, so whitespace-only differences are not reported.
		String found = JcUString.trim( mNewSearchResult.getFoundText());
		switch (mMode) {
			case CHANGES :
				// A change is reported whenever containsData does not know the value; the return
				// puts old and new values on separate indented lines. The annotation is set only
				// here and is never cleared, so it stays from an earlier change.
				if (!mSaveFiles.containsData(found)) {
					mSpecialAnnotation = "Content Changed";
					mOldData = mSaveFiles.getLatestData();
					return "\n\t\t'" + mOldData + "'\n\t\t'" + found + "'";
				} else return null;
			case PRESENCE :
				// Here the found text is the match count, e.g. with MINCOUNT 3 a count of "5" not
				// yet in the history is reported, while "2" returns null.
				if (!mSaveFiles.containsData(found) && JcUString.toInt( found, 0) >= mMinCount ) {
					mOldData = mSaveFiles.getLatestData();
					mSpecialAnnotation = "Found pattern '" + mFind + "' " + found + " (min=" + mMinCount + ", old="+mOldData+") times.";
					return mSpecialAnnotation;
				} else return null;
			default :
				throw new JcXNotImplementedCaseException(mMode);
		}
	}

	/**
	 * Same decisions and output as getUpdatedString_, but it compares the two given values
	 * directly instead of the saved history, and it leaves mOldData untouched.
	 */
	public String getSavefileAction(String pOldValue, String pNewValue) {
		switch (mMode) {
			case CHANGES:
				if ( !JcUString.equals(pOldValue, pNewValue)) {
					mSpecialAnnotation = "Content Changed";
					return "\n\t\t'" + pOldValue + "'\n\t\t'" + pNewValue + "'";
				} else return null;
			case PRESENCE:
				if ( !JcUString.equals(pOldValue, pNewValue) && JcUString.toInt(pNewValue, 0) >= mMinCount ) {
					mSpecialAnnotation = "Found pattern '" + mFind + "' " + pNewValue + " (min=" + mMinCount + ", old="+pOldValue+") times.";
					return mSpecialAnnotation;
				} else return null;

			default:
				throw new JcXNotImplementedCaseException(mMode);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(mName);
		// The annotation is appended in brackets only when set.
		sb.append( mSpecialAnnotation ==null ? "" : " [" + mSpecialAnnotation + "]");
		sb.append(" @");
		sb.append(mURL);
		return sb.toString();
	}

	public String toStringFull() {
		StringBuilder sb = new StringBuilder();
		sb.append("<h2>" + mName + "</h2>");
		sb.append("URL: <a target='_blank' href='"+getDisplayURL() +"'>" + getDisplayURL() + "</a>\n");
		// String.valueOf turns missing old data into the text "null" before escaping.
		sb.append("Old: <pre style='border: 1px solid black; display: inline;'>" + JcUHtml.escapeHTML(String.valueOf(mOldData)) + "</pre>\n");
		if (mNewSearchResult == null) {
			sb.append("INVALID NEW RESULT!\n");
		} else {
			if (mNewSearchResult.wasFound()) {
				sb.append("New: <pre style='border: 1px solid black; display: inline;'>" + JcUHtml.escapeHTML(String.valueOf(JcUString.trim(mNewSearchResult))) + "</pre>\n");
				sb.append( getSpecialAnnotation() ==null ? "" : " [" + JcUHtml.escapeHTML(getSpecialAnnotation()) + "]");
			} else {
				sb.append("<font color='red'>Not found: " + JcUHtml.escapeHTML(mNewSearchResult.getNeedle()) + "</font>\n");
			}
		}

		return sb.toString();
	}

	public String toStringFull_telegram() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n" + mName + "\n");
		sb.append("URL: " + getDisplayURL() + "\n");
		sb.append("Old: " + mOldData + "\n");
		if (mNewSearchResult == null) {
			sb.append("INVALID NEW RESULT!\n");
		} else {
			if (mNewSearchResult.wasFound()) {
				sb.append("New: " + JcUString.trim(mNewSearchResult) + "\n");
				sb.append( getSpecialAnnotation() ==null ? "" : " [" + getSpecialAnnotation() + "]\n");
			} else {
				// This not-found line keeps the same HTML markup and escaping as in toStringFull.
				sb.append("<font color='red'>Not found: " + JcUHtml.escapeHTML(mNewSearchResult.getNeedle()) + "</font>\n");
			}
		}

		return sb.toString();
	}

	public String getSpecialAnnotation() {
		return mSpecialAnnotation;
	}

	public boolean hasSiteError() {
		return mSiteError;
	}

	public String getDisplayURL() {
		// SHOWURL, when valid, overrides the fetched URL for display only.
		if ( JcUString.isValid(mShowURL) ) return mShowURL;
		return mURL;
	}

	public File getFile() {
		return mFile;
	}
	
	


}
