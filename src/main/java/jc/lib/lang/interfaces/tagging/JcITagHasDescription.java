package jc.lib.lang.interfaces.tagging;

// Dies Interface sorgt für Compiler-seitige Kontrolle - Nur Instanzen von Klassen, die dieses Interface implementieren können übergeben werden (ob sinnvoll implementiert oder nicht es sei dahin gestellt)
@FunctionalInterface
public interface JcITagHasDescription {

	/**
	 * The single abstract method lets a lambda or method reference supply it.
	 */
	String getDescription();

}
