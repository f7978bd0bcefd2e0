/*
 * Holds a working list of resolvers that a query narrows step by step, with each select or filter
 * replacing the whole list. Those steps read only the first entry: select follows a key or the
 * first matching array item, and filter keeps every match. selectIndex keeps one chosen entry of
 * the list. The list can be ordered by a comparator or by a key's text, and print and toString
 * dump each entry's raw JSON.
 */
package jc.lib.lang.variable.resolver.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import jc.lib.lang.enums.JcESortBehavior;

public class JcJsonResolverStream {

	private final ArrayList<JcJsonResolver>	mList	= new ArrayList<>();

	public JcJsonResolverStream() {
	}

	public JcJsonResolverStream(JcJsonResolver pSeed) {
		if (pSeed != null) {
			this.mList.add(pSeed);
		}
	}

	public int getSize() {
		return this.mList.size();
	}

	public boolean isEmpty() {
		if (getSize() < 1) { return true; }
		return false;
	}

	/**
	 * The first entry is the current one that select and filter work from.
	 */
	public JcJsonResolver get() {
		if (isEmpty()) { return null; }
		return this.mList.get(0);
	}

	public void set(JcJsonResolver pResolver) {
		this.mList.clear();
		if (pResolver != null) {
			this.mList.add(pResolver);
		}
	}

	public void set(Collection<JcJsonResolver> pResolvers) {
		this.mList.clear();
		if (pResolvers != null) {
			this.mList.addAll(pResolvers);
		}
	}

	/**
	 * Entries after the first are dropped; a missing key leaves one missing resolver rather than
	 * an empty list, so later steps still run on it.
	 */
	public void select(String pVarName) {
		if (!isEmpty()) {
			set(get().get(pVarName));
		}
	}

	public void select(String pVarName, String pVarValue) {
		if (!isEmpty()) {
			set(get().find(pVarName, pVarValue));
		}
	}

	/**
	 * Afterwards the list holds every match, or one missing placeholder when none matched; the
	 * current entry must be a JSON array.
	 */
	public void filter(String pVarName, String pVarValue) {
		if (!isEmpty()) {
			set(get().findAll(pVarName, pVarValue, false));
		}
	}

	public void sort(Comparator<JcJsonResolver> pComparator) {
		if (!isEmpty()) {
			Collections.sort(this.mList, pComparator);
		}
	}

	public void sort(String pVarName, JcESortBehavior pSortBehavior) {

		final Comparator<JcJsonResolver> sorter;

		// A null pSortBehavior throws NullPointerException at the switch, and any other constant
		// reaches default and leaves the list unsorted.
		switch (pSortBehavior) {
		// Keys compare as text with String.compareTo, so "10" sorts before "9".
		case ASCENDING:
			// A missing or JSON null key sorts as empty text.
			sorter = (p, q) -> p.get(pVarName).getString("").compareTo(q.get(pVarName).getString(""));
			break;

		case DESCENDING:
			// The parameters are named (q, p), so the same comparison runs reversed and "b" sorts
			// before "a".
			sorter = (q, p) -> p.get(pVarName).getString("").compareTo(q.get(pVarName).getString(""));
			break;

		default:
			return;
		}

		sort(sorter);

	}

	/**
	 * pIndex picks from the whole list, not from the first entry's JSON; selectLast on three
	 * entries keeps index 2, and an index out of range throws from ArrayList.get.
	 */
	public void selectIndex(int pIndex) {
		if (!isEmpty()) {
			set(this.mList.get(pIndex));
		}
	}

	public void selectFirst() {
		selectIndex(0);
	}

	/**
	 * On an empty list this passes -1, but selectIndex returns before using it.
	 */
	public void selectLast() {
		selectIndex(getSize() - 1);
	}

	public void print() {
		System.out.println("--- JcJsonResolverStream.print() --------------------------------------");
		for (final JcJsonResolver r : this.mList) {
			System.out.println("\t" + r.toStringRaw());
		}
		System.out.println("-----------------------------------------------------------------------");
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (final JcJsonResolver r : this.mList) {
			sb.append("\t" + r.toStringRaw() + "\n");
		}
		return sb.toString();
	}
}
