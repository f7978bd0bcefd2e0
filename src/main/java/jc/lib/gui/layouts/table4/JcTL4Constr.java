package jc.lib.gui.layouts.table4;

/**
 * Constraint of a JcTableLayout4 cell: the component keeps its preferred width and is placed by
 * the horizontal alignment, 0 left, 0.5 centre, 1 right.
 */
public class JcTL4Constr {

	public final float mHorizontalAlignment;

	public JcTL4Constr(final float pHorizontalAlignment) {
		mHorizontalAlignment = pHorizontalAlignment;
	}
}
