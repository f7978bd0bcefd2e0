/*
 * Lays out a container's components in a grid whose column widths and row heights come from the
 * spec arrays. Each call measures from scratch: getPreferred finds the largest preferred width or
 * height per column or row, getSizes turns the specs into pixels, and layoutContainer puts
 * component i in row i / columns and column i % columns. The only state kept between calls is the
 * constraint map, which addLayoutComponent fills and removeLayoutComponent empties.
 */
package jc.lib.gui.layouts.table4;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

/**
 * A table of columns and rows. A negative size is that many pixels, a positive one a share of the
 * space the pixel sizes leave. Components fill the cells in add order, row by row, each filling
 * its cell unless a JcTL4Constr gives its horizontal alignment.
 */
public class JcTableLayout4 implements LayoutManager2 {

	private final float[]							mColumns;
	private final float[]							mRows;
	private final int								mGap;
	/**
	 * Keyed by component; removeLayoutComponent drops the entry when the component leaves.
	 */
	private final HashMap<Component, JcTL4Constr>	mConstraints	= new HashMap<>();

	public JcTableLayout4(final float[] pColumns, final float[] pRows, final int pGap) {
		mColumns = pColumns;
		mRows = pRows;
		mGap = pGap;
	}

	@Override
	public void addLayoutComponent(final Component pComponent, final Object pConstraints) {
		// Any other constraint, null included, stores nothing, so that component fills its cell.
		if (pConstraints instanceof JcTL4Constr) mConstraints.put(pComponent, (JcTL4Constr) pConstraints);
	}

	@Override
	public void addLayoutComponent(final String pName, final Component pComponent) {}

	@Override
	public void removeLayoutComponent(final Component pComponent) {
		mConstraints.remove(pComponent);
	}

	/** The largest preferred width (pColumns) or height of the components in each column or row. */
	private int[] getPreferred(final Container pParent, final boolean pColumns) {
		final int[] ret = new int[pColumns ? mColumns.length : mRows.length];
		// Components past the last cell are not measured, since layoutContainer never places them.
		final int count = Math.min(pParent.getComponentCount(), mColumns.length * mRows.length);
		for (int i = 0; i < count; i++) {
			final Dimension d = pParent.getComponent(i).getPreferredSize();
			// With 3 columns, component 4 falls in column 1 and row 1.
			final int track = pColumns ? i % mColumns.length : i / mColumns.length;
			ret[track] = Math.max(ret[track], pColumns ? d.width : d.height);
		}
		return ret;
	}

	/** With pAvailable < 0 the shared sizes take their preferred sizes. */
	private int[] getSizes(final float[] pSpecs, final int[] pPreferred, final int pAvailable) {
		// Gaps come off first, then each pixel spec, and what is left goes to the shares. Example:
		// specs {-100, 1, 2}, gap 5, 400 available gives rest 400 - 10 - 100 = 290 and sizes 100,
		// 96 and 193, with one pixel lost to rounding down.
		int rest = pAvailable - mGap * (pSpecs.length - 1);
		float shares = 0;
		for (final float spec : pSpecs) {
			if (spec < 0) rest -= (int) -spec;
			else shares += spec;
		}
		final int[] ret = new int[pSpecs.length];
		for (int i = 0; i < pSpecs.length; i++) {
			// A negative rest counts as zero, so shared tracks get 0 while pixel tracks keep their
			// size.
			ret[i] = pSpecs[i] < 0 ? (int) -pSpecs[i] : pAvailable < 0 ? pPreferred[i] : (int) (Math.max(0, rest) * pSpecs[i] / shares);
		}
		return ret;
	}

	@Override
	public Dimension preferredLayoutSize(final Container pParent) {
		final Insets in = pParent.getInsets();
		// The -1 makes shared columns and rows take their preferred sizes.
		final int[] widths = getSizes(mColumns, getPreferred(pParent, true), -1);
		final int[] heights = getSizes(mRows, getPreferred(pParent, false), -1);
		int width = in.left + in.right + mGap * (widths.length - 1);
		for (final int w : widths) width += w;
		int height = in.top + in.bottom + mGap * (heights.length - 1);
		for (final int h : heights) height += h;
		return new Dimension(width, height);
	}

	@Override
	public Dimension minimumLayoutSize(final Container pParent) {
		return preferredLayoutSize(pParent);
	}

	@Override
	public Dimension maximumLayoutSize(final Container pTarget) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public void layoutContainer(final Container pParent) {
		final Insets in = pParent.getInsets();
		final int[] widths = getSizes(mColumns, getPreferred(pParent, true), pParent.getWidth() - in.left - in.right);
		final int[] heights = getSizes(mRows, getPreferred(pParent, false), pParent.getHeight() - in.top - in.bottom);
		int y = in.top;
		for (int row = 0; row < heights.length; row++) {
			int x = in.left;
			for (int col = 0; col < widths.length; col++) {
				final int index = row * widths.length + col;
				// The first empty cell ends the layout, since every later cell is empty too.
				if (index >= pParent.getComponentCount()) return;
				final Component c = pParent.getComponent(index);
				final JcTL4Constr constr = mConstraints.get(c);
				if (constr == null) {
					c.setBounds(x, y, widths[col], heights[row]);
				} else {
					// Example: a 120-wide cell, preferred width 80 and alignment 0.5 put the
					// component 20 pixels in.
					final int w = Math.min(widths[col], c.getPreferredSize().width);
					c.setBounds(x + (int) ((widths[col] - w) * constr.mHorizontalAlignment), y, w, heights[row]);
				}
				x += widths[col] + mGap;
			}
			y += heights[row] + mGap;
		}
	}

	@Override
	public float getLayoutAlignmentX(final Container pTarget) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(final Container pTarget) {
		return 0.5f;
	}

	/**
	 * Nothing is cached, so there is nothing to clear.
	 */
	@Override
	public void invalidateLayout(final Container pTarget) {}
}
