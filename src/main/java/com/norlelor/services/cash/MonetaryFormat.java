package com.norlelor.services.cash;

public class MonetaryFormat {

    /**
     * Constant that indicates 2 as the default number of digits after the decimal separator
     */
    public static final int DEFAULT = 2;

    private int minDigits = DEFAULT, maxDigits = DEFAULT;


    /**
     * Sets the minimum number of digits that must be present after the decimal separator. The maximum
     * number of digits is raised to the same value if it is lower.
     *
     * @param minDigits The minimum number of digits after the decimal point (e.g. 2 for 0.00). Negative
     *            values are treated as 0.
     */
    public MonetaryFormat digits(int minDigits) {

	if (minDigits < 0) minDigits = 0; // If minDigits < 0, then minDigits = 0

	this.minDigits = minDigits;

	if (maxDigits < minDigits) // Raise maxDigits if it is below minDigits
	    maxDigits = minDigits;

	return this;
    }


    /**
     * Sets the minimum and maximum number of digits that must be present after the decimal separator
     *
     * @param minDigits The minimum number of digits after the decimal point (e.g. 2 for 0.00). If the figure only
     *            has one decimal, zeros shall be added.
     * @param maxDigits The maximum number of digits after the decimal point
     */
    public MonetaryFormat digits(int minDigits, int maxDigits) {

	// Clamps a negative minimum to 0 before maxDigits is chosen.
	digits(minDigits);

	if (maxDigits < this.minDigits) // maxDigits cannot be below minDigits
	    this.maxDigits = this.minDigits;

	else
	    this.maxDigits = maxDigits;

	return this;
    }


    /**
     * Formats an integer amount whose last {@code exponent} digits are decimals, using the digit limits
     * set in this MonetaryFormat. For example, with the default settings, {@code format(150L, 2)}
     * returns "1.50".
     *
     * @param value The amount to be formatted
     * @param exponent The number of digits of the amount that lie after the decimal separator
     *
     * @return A String containing the formatted figure
     */
    public String format(long value, int exponent) {

	// The sign is stripped so that only digits are counted. It is added back as a literal prefix
	// of the pattern.
	String amount = String.valueOf(value).replace("-", "");
	boolean isNegative = value < 0;

	char[] chars = amount.toCharArray();
	int commaPos = chars.length - exponent;
	String reValuate;

	// No integer digits remain here. For example, value 5 with exponent 3 gives commaPos -2 and
	// "0.005".
	if (commaPos <= 0) // We have to add 0s after the decimal separator
	    reValuate = setZeroDecimals(amount, commaPos);

	// Insert the decimal separator
	else if (commaPos > 0) {
	    reValuate = amount.substring(0, commaPos) + "." + amount.substring(commaPos, amount.length());
	} else
	    reValuate = amount;

	// Trailing zeros go so that decimals counts only significant places. "1.50" becomes "1.5", yet
	// minDigits 2 still prints "1.50".
	reValuate = deleteUnusedDigits(reValuate);

	// Count digits in decimal place
	int decimals = 0;
	if (reValuate.indexOf(".") > 0)
	    decimals = reValuate.split("\\.")[1].length();

	// Decimals print at minDigits, at their own count up to maxDigits, and are rounded beyond
	// that. For example, with maxDigits 4, format(123456, 5) gives "1.2346".
	String format = "%." + minDigits + "f";
	// "." Is set instead of "," because String.format prints "," in some countries and "." in others

	if ((decimals > minDigits) && (decimals <= maxDigits))
	    format = "%." + decimals + "f";

	else if (decimals > maxDigits)
	    format = "%." + maxDigits + "f";

	format = isNegative ? "-" + format : format;
	reValuate = reValuate.replace("-", "");

	// String.format follows the default locale, which may print a comma, so the comma is turned
	// back into a dot.
	return String.format(format, Double.parseDouble(reValuate)).replace(",", ".");
    }


    /*
     * Private methods
     */

    /*
     * Inserts necessary 0 after the decimal separator if not exists
     */
    private String setZeroDecimals(String reValuate, int commaPos) {

	commaPos = Math.abs(commaPos); // commaPos is negative if zeros are necessary
	String zeros = "0.";

	for (int x = 0; x < commaPos; x++)
	    zeros += "0";

	return zeros + reValuate;
    }


    /**
     * Erases all the unnecesary non-significant zeros
     */
    private String deleteUnusedDigits(String reValuate) {

	// Drops one trailing zero per call. "3.00" ends as "3" once the bare dot goes.
	if (reValuate.indexOf(".") < 1) return reValuate; // Exit if there are no decimals

	char lastChar = reValuate.charAt(reValuate.length() - 1);

	if (lastChar == '.') { // No decimals left, drop the separator
	    return reValuate.substring(0, reValuate.length() - 1);

	} else if (lastChar == '0') {
	    reValuate = reValuate.substring(0, reValuate.length() - 1);
	    reValuate = deleteUnusedDigits(reValuate);
	}

	return reValuate;
    }

}
