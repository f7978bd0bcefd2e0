/*
 * Manual demo of JcJsonBuilder. main runs only test2, which builds a small family of Person and
 * Work objects, writes them as nested JSON through the serialize overloads, and prints the text.
 * test1 writes fixed values, including a title with quotes, tabs and backslashes, and an array of
 * three objects, closing each open call in reverse order. Both tests set static options on
 * JcJsonBuilder.globalConfig, which stay in force for the rest of the process.
 */
package jc.lib.lang.variable.resolver.json.builder;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;

import jc.lib.Jc;
import jc.lib.lang.date.JcUDate;

public class JcJsonBuilder_Test {

	/**
	 * Plain data holders whose fields the serialize overloads read directly.
	 */
	static class Work {
		String name;
		int pay;
	}

	static class Person {
		Person parent;
		Person[] siblings;
		String name;
		Date born;
		final ArrayList<Work> works	= new ArrayList<>();
	}

	public static void main(String[] args) {
		test2();
	}

	static void test1() {
		JcJsonBuilder.globalConfig.SerializeNulls = false;

		final JcJsonBuilder sb = new JcJsonBuilder();

		sb.openObject("meta");
		sb.add("id", 77L);
		sb.add("title", "B\"i\te\tr und S<hn@ps\\");
		sb.add("parent", Jc.safe(() -> System.in.available(), 0));

		sb.openArray("responsibles");
		for (int i = 0; i < 3; i++) {
			sb.openObject();
			sb.add("name", "peter" + i);
			sb.add("index", i);
			sb.closeObject();
		}
		sb.closeArray();

		sb.add("satan", 666L);
		sb.closeObject();

		System.out.println(" - - - Result - - - ");
		System.out.println(sb.toString());

		System.out.println(" - - - DONE - - - ");
	}

	static void test2() {
		JcJsonBuilder.globalConfig.SerializeNulls		= false;
		JcJsonBuilder.globalConfig.SerializeEmptyArrays	= false;

		final Work engineer = new Work();
		engineer.name	= "Ingenieur";
		engineer.pay	= 80_000;

		// hermann is the parent of both chris and michael, so his data is written twice. The three
		// people also cover three sibling states: michael has none set, hermann an empty array and
		// chris one entry.
		final Person hermann = new Person();
		hermann.name	= "Walter Krause";
		hermann.born	= JcUDate.toDate(LocalDate.of(1952, 9, 2));
		hermann.works.add(engineer);
		hermann.siblings = new Person[0];

		final Work softwareengineer = new Work();
		softwareengineer.name	= "Software-Entwickler";
		softwareengineer.pay	= 160_000;

		final Person michael = new Person();
		michael.parent	= hermann;
		michael.name	= "Lukas Krause";
		michael.born	= JcUDate.toDate(LocalDate.of(1985, 5, 9));
		michael.works.add(engineer);

		final Person chris = new Person();
		chris.parent	= hermann;
		chris.name		= "Jonas Krause";
		chris.born		= JcUDate.toDate(LocalDate.of(1983, 10, 14));
		chris.works.add(softwareengineer);
		chris.works.add(engineer);
		chris.siblings		= new Person[1];
		chris.siblings[0]	= michael;

		final JcJsonBuilder sb = new JcJsonBuilder();

		serialize(sb, null, chris);

		System.out.println(" - - - Result - - - ");
		System.out.println(sb.toString());

		System.out.println(" - - - DONE - - - ");
	}

	public static JcJsonBuilder serialize(JcJsonBuilder pBuilder, String pName, Work pItem) {
		// A null item still gets written under its name through addNull, and every path returns
		// the builder for chaining.
		if (pItem == null) { return pBuilder.addNull(pName); }

		pBuilder.openObject(pName);
		pBuilder.add("name", pItem.name);
		pBuilder.add("pay", pItem.pay);
		pBuilder.closeObject();
		return pBuilder;
	}

	public static JcJsonBuilder serialize(JcJsonBuilder pBuilder, String pName, Person pItem) {
		if (pItem == null) { return pBuilder.addNull(pName); }

		pBuilder.openObject(pName);

		pBuilder.add("name", pItem.name);
		pBuilder.add("born", pItem.born);

		// Recursing into the parent nests the parent's own parent and works under "parent";
		// hermann has no parent, which leads to addNull("parent").
		serialize(pBuilder, "parent", pItem.parent);

		pBuilder.openArray("workings");
		for (final Work w : pItem.works) {
			// Works go in with a null name, as bare elements of the open array.
			serialize(pBuilder, null, w);
		}
		pBuilder.closeArray();

		// Siblings go through addArray with a lambda that writes each one unnamed, instead of the
		// explicit open and close loop used for works.
		pBuilder.addArray("siblings", p -> serialize(pBuilder, null, p), pItem.siblings);

		pBuilder.closeObject();

		return pBuilder;
	}
}
