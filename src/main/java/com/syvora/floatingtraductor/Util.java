/*
 * The languages offered: the long names that the language dialog lists, their ISO 639-2/T codes,
 * which go to the translation service and onto the language buttons, and their families. English
 * pairs with every language and two languages of one family pair with each other; TranslateTask
 * sends any other pair through English.
 */
package com.syvora.floatingtraductor;

import java.util.Arrays;

public class Util {

	private static final String[] NAMES = {"English", "French", "Spanish", "Italian", "Portuguese",
			"German", "Dutch", "Russian", "Polish", "Japanese"};
	private static final String[] CODES = {"eng", "fra", "spa", "ita", "por", "deu", "nld", "rus", "pol", "jpn"};
	private static final String[] FAMILIES = {"Germanic", "Romance", "Romance", "Romance", "Romance",
			"Germanic", "Germanic", "Slavic", "Slavic", "Japonic"};

	public String[] getLanguagesList() {
		return NAMES.clone();
	}

	/** The code of a listed long name, or null for a name that is not listed. */
	public String getLanguageValue(String longName) {
		int index = Arrays.asList(NAMES).indexOf(longName);
		return index < 0 ? null : CODES[index];
	}

	public boolean isLanguage(String code) {
		return Arrays.asList(CODES).contains(code);
	}

	public boolean isRelativeLanguage(String longNameA, String longNameB) {
		if ("English".equals(longNameA) || "English".equals(longNameB))
			return true;
		int a = Arrays.asList(NAMES).indexOf(longNameA);
		int b = Arrays.asList(NAMES).indexOf(longNameB);
		return a >= 0 && b >= 0 && FAMILIES[a].equals(FAMILIES[b]);
	}
}
