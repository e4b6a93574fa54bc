package com.galnotix.mybb.economy;

import java.math.BigDecimal;

/**
 * Utility class to format BigDecimal values using various formatting options,
 * such as grouping, decimal places, and currency abbreviation.
 */
public class NumberFormatter {

    public final boolean useGrouping;        // Enables digit grouping with separators (e.g., 1,000)
    public final String groupSeparator;      // Grouping symbol (default: ",")

    public final boolean useDecimals;        // Enables decimal places
    public final int decimalPlaces;          // Number of decimal places to display
    public final String decimalSeparator;    // Decimal separator ("," or ".")

    public final boolean useAbbreviation;    // Enables currency-style abbreviation (e.g., 1.2K, 3.5M)
    public final String[] suffixes;          // Stores suffixes for large number abbreviations

    public String result;                    // Plain number string that toString() formats

    /**
     * Constructs a NumberFormatter with the provided builder configuration
     */
    public NumberFormatter(FormatterBuilder builder) {
        // Before setResult runs, toString returns "".
        this.result = "";
        this.useGrouping = FormatterBuilder.isGrouping(builder);
        this.groupSeparator = FormatterBuilder.getGroupSeparator(builder);
        this.useDecimals = FormatterBuilder.isDecimalsEnabled(builder);
        this.decimalPlaces = FormatterBuilder.getDecimalPlaces(builder);
        // The decimal separator stays null unless withDecimals is called.
        this.decimalSeparator = FormatterBuilder.getDecimalSeparator(builder);
        this.useAbbreviation = FormatterBuilder.isAbbreviate(builder);
        this.suffixes = FormatterBuilder.getSuffixes(builder);
    }

    public void setResult(String result) {
        this.result = result;

        if (this.result == null) {
            this.result = "";
        }
    }

    /**
     * Builder class for configuring and generating a NumberFormatter.
     */
    public abstract static class FormatterBuilder {

        public boolean useGrouping;        // If true and using normal format, uses 'groupSeparator'
        public String groupSeparator;      // Grouping symbol ("," or ".")

        public boolean decimalsEnabled;    // If true, appends decimal values
        public String decimalSeparator;    // Decimal symbol ("," or ".")
        public int decimalPlaces;          // Number of decimal digits to display

        public boolean abbreviate;         // If true, abbreviates large numbers (e.g., 1.5K)
        public String[] suffixes;          // Custom suffixes for abbreviation (K, M, B...)

        public FormatterBuilder() {
            this.useGrouping = true;
            this.groupSeparator = ",";

            this.decimalsEnabled = false;
            this.decimalPlaces = 2;

            // Abbreviation is on by default and takes precedence in toString, so grouping only
            // applies once abbreviate is set to false.
            this.abbreviate = true;
            // One suffix applies per group of three digits past the first: K for 4–6 digits,
            // through D for 34–36 digits.
            this.suffixes = new String[]{"K", "M", "B", "T", "q", "Q", "s", "S", "O", "N", "D"};
        }

        public static boolean isGrouping(FormatterBuilder builder) {
            return builder.useGrouping;
        }

        public static String getGroupSeparator(FormatterBuilder builder) {
            return builder.groupSeparator;
        }

        public static boolean isDecimalsEnabled(FormatterBuilder builder) {
            return builder.decimalsEnabled;
        }

        public static int getDecimalPlaces(FormatterBuilder builder) {
            return builder.decimalPlaces;
        }

        public static String getDecimalSeparator(FormatterBuilder builder) {
            return builder.decimalSeparator;
        }

        public static boolean isAbbreviate(FormatterBuilder builder) {
            return builder.abbreviate;
        }

        public static String[] getSuffixes(FormatterBuilder builder) {
            return builder.suffixes;
        }

        public FormatterBuilder withGroupSeparator(String groupSeparator) {
            this.useGrouping = true;
            this.groupSeparator = groupSeparator;
            return this;
        }

        public FormatterBuilder withCommas() {
            withGroupSeparator(",");
            return this;
        }

        public FormatterBuilder withAbbreviation() {
            this.abbreviate = true;
            return this;
        }

        public FormatterBuilder withDecimals(int decimalPlaces) {
            // This overload always uses "." as the separator.
            withDecimals(decimalPlaces, ".");
            return this;
        }

        public FormatterBuilder withDecimals(int decimalPlaces, String sep) {
            this.decimalsEnabled = true;
            this.decimalPlaces = decimalPlaces;
            this.decimalSeparator = sep;
            return this;
        }

        public abstract NumberFormatter build();
    }

    /**
     * Simple implementation that formats plain BigDecimal values
     */
    public static class BigDecimalFormatter extends FormatterBuilder {

        public BigDecimal value;

        public BigDecimalFormatter(BigDecimal value) {
            this.value = value;
        }

        @Override
        public BigDecimalResult build() {
            return new BigDecimalResult(this, value);
        }
    }

    /**
     * Result formatter that wraps a BigDecimal value
     */
    public static class BigDecimalResult extends NumberFormatter {

        public final BigDecimal value;

        public BigDecimalResult(FormatterBuilder builder, BigDecimal value) {
            super(builder);
            this.value = value;
        }

        @Override
        public String toString() {
            // ROUND_FLOOR leaves only whole digits for the digit counting in toString;
            // toPlainString avoids exponent notation, which it would misread.
            setResult(value.setScale(0, BigDecimal.ROUND_FLOOR).toPlainString());
            return super.toString();
        }
    }

    /**
     * Currency-specific formatter
     */
    public static class CurrencyFormatter extends FormatterBuilder {

        public Currency currency;

        public CurrencyFormatter(Currency currency) {
            this.currency = currency;
        }

        @Override
        public CurrencyResult build() {
            return new CurrencyResult(this, currency);
        }
    }

    /**
     * Result formatter for currency balances
     */
    public static class CurrencyResult extends NumberFormatter {
        public final Currency currency;

        public CurrencyResult(FormatterBuilder builder, Currency currency) {
            super(builder);
            this.currency = currency;
        }

        @Override
        public String toString() {
            // ROUND_FLOOR turns 1234.9 into "1234".
            setResult(new BigDecimal(currency.getBalance().toString()).setScale(0, BigDecimal.ROUND_FLOOR).toString());
            return super.toString();
        }
    }

    /**
     * Result formatter for shop items
     */
    public static class ProductResult extends NumberFormatter {
        public final ShopItem item;

        public ProductResult(FormatterBuilder builder, ShopItem item) {
            super(builder);
            this.item = item;
        }

        @Override
        public String toString() {
            setResult(item.getCurrentPrice().toPlainString());
            return super.toString();
        }
    }

    /**
     * Formatter specific to product/shop items
     */
    public static class ProductFormatter extends FormatterBuilder {

        public ShopItem item;

        public ProductFormatter(ShopItem item) {
            this.item = item;
        }

        @Override
        public ProductResult build() {
            return new ProductResult(this, item);
        }
    }

    /**
     * Formats the result string according to configured grouping, abbreviation, or decimals
     */
    @Override
    public String toString() {
        // result is expected to hold plain digits. A sign counts toward its length.
        String resultStr = result;

        if (useAbbreviation) {
            int length = resultStr.length();

            if (length < 4) return resultStr; // do not abbreviate if below 1000

            // This is the number of digits before the first group: "1234" gives 1, "12345" gives
            // 2, and "123456" gives 3.
            int consume = (length % 3) == 0 ? 3 : (length % 3);
            String preOrnament = resultStr.substring(0, consume);
            String fracOrnament = "";

            // Fraction digits are cut off, not rounded: "1234" with 2 places gives "1.23". The
            // count is capped at the digits that remain.
            if (useDecimals) {
                // Add decimal fraction after first digits (e.g. 1234 → 1.23K)
                fracOrnament = preOrnament + decimalSeparator + resultStr.substring(consume, Math.min(decimalPlaces, length - consume) + consume);
                preOrnament = fracOrnament;
            }

            if (suffixes != null) {
                // Add appropriate suffix based on magnitude
                if ((resultStr.length() - 1) / 3 > 0 && (resultStr.length() - 1) / 3 <= suffixes.length) {
                    preOrnament = preOrnament + suffixes[(resultStr.length() - 1) / 3 - 1];
                }
            }

            return preOrnament;
        } else if (useGrouping) {
            // Group digits with separator (e.g., 1234567 → 1,234,567)
            int start = resultStr.length() - 3;

            // Going right to left keeps earlier insertion points valid. For "1234567", a separator
            // goes in at 4 and then at 1, giving "1,234,567".
            for (int i = start; i > 0; i--) {
                if ((start - i) % 3 == 0) {
                    String leftPortion = resultStr.substring(0, i);
                    String rightPortion = resultStr.substring(i);
                    resultStr = leftPortion + groupSeparator + rightPortion;
                }
            }
        }

        return resultStr;
    }
}
