/*
 * Keeps the distinct trimmed contents seen for one page as numbered files in the saves directory.
 * The constructor reads files from index 1 up to the first missing one into a content-to-file map.
 * saveNewData writes content not yet in the map to the first free index, so known content is not
 * written again.
 */
package jc.io.net.scanner.newsoverwatch.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import jc.io.net.scanner.newsoverwatch.configs.AppConfig;
import jc.io.net.scanner.newsoverwatch.configs.PageConfig;
import jc.lib.lang.JcUFile;
import jc.lib.lang.string.JcUString;

public class SaveFiles {
	
	/**
	 * Keyed by trimmed content; if two files hold the same content, the file loaded later wins.
	 */
	private final HashMap<String, File> mData2File = new HashMap<>();
	private final String mPageConfigName;
	/**
	 * Content of the highest-numbered file read at construction, or null if none; saveNewData does
	 * not change it.
	 */
	private String mLatestData;
	
	public SaveFiles(final String pPageConfigName) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		mPageConfigName = pPageConfigName;
		//load existing files:
		int index = 1;
		// Stops at the first gap, so files after a missing index are neither loaded nor returned
		// by getAllRelatedFiles.
		while(true) {
			final File f = getIndexedFile(index);
			if(!f.exists()) break;
			final String data = toFormattedData(JcUFile.readString(f));
			mData2File.put(data, f);
			mLatestData = data;
			++index;
		}
	}
	
	private File getIndexedFile(final int pIndex) {
		// Index 7 gives the config name, "_", JcUString.prefix("7", 3, "0") and FILE_EXT, and
		// JcUFile then makes that name valid.
		final String dirtyName = mPageConfigName+"_"+JcUString.prefix(""+pIndex, 3, "0")+PageConfig.FILE_EXT;
		return JcUFile.toValidlyNamedFile(AppConfig.getSavesDir(), dirtyName);
	}
	
	/**
	 * Probes the disk from 1 upward on each call, so a gap left by a deleted file gets reused.
	 */
	private int getFirstFreeIndex() {
		int index = 1;
		while(true) {
			final File f = getIndexedFile(index);
			if(!f.exists()) break;
			++index;
		}
		return index;
	}
	
	public static String toFormattedData(final String pRawData) {
		if(pRawData == null) return null;
		return JcUString.trim(pRawData);
	}

	public boolean containsData(final String pData) {
		final String data = toFormattedData(pData);
		return mData2File.containsKey(data);
	}

	public void saveNewData(final String pData) throws IOException {
		final String data = toFormattedData(pData);
		// Returns without writing when the same trimmed content is already known, including
		// content from a file read at startup.
		if(containsData(data)) return;
		final File f = getIndexedFile(getFirstFreeIndex());
		JcUFile.writeString(f, data);
		mData2File.put(data, f);
	}

	public String getLatestData() { return mLatestData; }
	
	/**
	 * Prints each probed path; the last path printed is the first missing file, which ends the
	 * scan.
	 */
	public ArrayList<File> getAllRelatedFiles(){
		final ArrayList<File> files = new ArrayList<>();
		int index = 1;
		while(true) {
			final File f = getIndexedFile(index);
			System.out.println("\tchecking "+f);
			if(!f.exists()) break;
			files.add(f);
			System.out.println("\t\tadding"+f);
			++index;
		}
		return files;
	}
}
