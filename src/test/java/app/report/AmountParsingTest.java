package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AmountParsingTest {

	@BeforeAll
	static void privateHome() throws Exception {
		System.setProperty("user.home", java.nio.file.Files.createTempDirectory("values-home").toString());
	}

	@Test
	void amountsWithACurrencyMarkerOrInParentheses() {
		NumericParser parser = new TimingPolicy("demo").getNumericParser();
		assertEquals(1234.5, parser.parse("$1,234.50"), 1e-9);
		assertEquals(-12.0, parser.parse(" (12.00) "), 1e-9);
		assertEquals(0.0, parser.parse("--"), 1e-9);
		assertEquals(0.0, parser.parse("  "), 1e-9);
	}

	@Test
	void aMalformedAmountIsRefused() {
		NumericParser parser = new TimingPolicy("demo").getNumericParser();
		assertThrows(NumberFormatException.class, () -> parser.parse("n/a"));
	}

	@Test
	void aBlankAmountTextIsRefusedAsUnparseable() {
		assertThrows(java.text.ParseException.class, () -> TextNormalizer.normalize("  "));
	}
}
