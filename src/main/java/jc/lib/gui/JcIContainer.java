package jc.lib.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Box;

public interface JcIContainer {

	Container getContrianer();

	/**
	 * Adds the components to the container in one row.
	 */
	default void addX(final Component... pComponents) {
		final Box row = Box.createHorizontalBox();
		for (final Component c : pComponents) {
			row.add(c);
		}
		getContrianer().add(row);
	}
}
