package com.fensalor.etl.server.api.model;

import com.fensalor.etl.xstream.converter.BooleanConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Unlike the other model classes, this one has no class-level XStream alias. Its element name
 * depends on how it is referenced, such as the storage-meta alias.
 */
public class ValueMeta {

	/** Index value in row meta */
	private ValueMetaIndex index;

	/** Storage metadata */
    @XStreamAlias("storage-meta")
	private ValueMeta storageMetadata;

	/** the name of the value. */
	private String name;

	/** the length of the value. */
	private int length;

	/** the precision of the value. */
	private int precision;

	/** the native (storage) type of the value. */
	private int type;

	/** trim type */
    @XStreamAlias("trim_type")
	private int trimType;

	/** the storage type for this value. */
	private int storageType;

	/** the origin of this value. */
	private String origin;

	/** the comments of this value. */
	private String comments;

	/** the conversion mask to use - if any. */
	@XStreamAlias("conversion_Mask")
	private String conversionMask;

    /** the decimal symbol to use - if any. */
    @XStreamAlias("decimal_symbol")
    private String decimalSymbol;

    /** the grouping symbol to use - if any. */
    @XStreamAlias("grouping_symbol")
    private String groupingSymbol;

    /** the currency symbol to use - if any. */
    @XStreamAlias("currency_symbol")
    private String currencySymbol;

	/** True if string ignore case for comparison */
    @XStreamAlias("case_insensitive")
    @XStreamConverter(BooleanConverter.class)
	private boolean caseInsensitive;

	/** True if sorting is reverted */
    @XStreamAlias("sort_descending")
    @XStreamConverter(BooleanConverter.class)
	private boolean sortedDescending;

	/** True if trailing blanks need to be skipped for writing binary data etc. */
    @XStreamAlias("output_padding")
    @XStreamConverter(BooleanConverter.class)
    private boolean outputPaddingEnabled;

	/** the locale used for date formatting */
    @XStreamAlias("date_format_locale")
    private Locale dateFormatLocale;

    /** the time zone used for date formatting */
    @XStreamAlias("date_format_timezone")
    private TimeZone dateFormatTimeZone;

	/** True if lenient date parsing is enabled */
    @XStreamAlias("date_format_lenient")
    @XStreamConverter(BooleanConverter.class)
    private boolean dateFormatLenient;

	/** True to use lenient (strict) String to number conversion */
    @XStreamAlias("lenient_string_to_number")
    @XStreamConverter(BooleanConverter.class)
	private boolean lenientStringToNumber;

    /**
     * No alias here, so this is read from an index element.
     */
    public ValueMetaIndex getIndex() {
        return index;
    }

    public void setIndex(ValueMetaIndex index) {
        this.index = index;
    }

    /**
     * Storage metadata is itself a ValueMeta, so the structure nests. Code walking it must stop
     * where it is null.
     */
    public ValueMeta getStorageMetadata() {
        return storageMetadata;
    }

    /**
     * Setting an instance as its own storage metadata creates a loop for any code that walks the
     * chain.
     */
    public void setStorageMetadata(ValueMeta storageMetadata) {
        this.storageMetadata = storageMetadata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Length and precision are plain ints. An absent element reads as 0, which cannot be told
     * apart from an explicit 0.
     */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * Native type as an integer code. The codes are not defined in this class.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Trim type is an integer code read from trim_type.
     */
    public int getTrimType() {
        return trimType;
    }

    public void setTrimType(int trimType) {
        this.trimType = trimType;
    }

    /**
     * Storage type is a separate code from the native type returned by getType.
     */
    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * The element is conversion_Mask with a capital M, and the case must match.
     */
    public String getConversionMask() {
        return conversionMask;
    }

    public void setConversionMask(String conversionMask) {
        this.conversionMask = conversionMask;
    }

    public String getDecimalSymbol() {
        return decimalSymbol;
    }

    public void setDecimalSymbol(String decimalSymbol) {
        this.decimalSymbol = decimalSymbol;
    }

    public String getGroupingSymbol() {
        return groupingSymbol;
    }

    public void setGroupingSymbol(String groupingSymbol) {
        this.groupingSymbol = groupingSymbol;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * The booleans here pass through BooleanConverter. An absent element leaves them false.
     */
    public boolean isCaseInsensitive() {
        return caseInsensitive;
    }

    public void setCaseInsensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    public boolean isSortedDescending() {
        return sortedDescending;
    }

    public void setSortedDescending(boolean sortedDescending) {
        this.sortedDescending = sortedDescending;
    }

    public boolean isOutputPaddingEnabled() {
        return outputPaddingEnabled;
    }

    public void setOutputPaddingEnabled(boolean outputPaddingEnabled) {
        this.outputPaddingEnabled = outputPaddingEnabled;
    }

    /**
     * Locale and TimeZone are read by XStream's own converters and stay null when the element is
     * absent.
     */
    public Locale getDateFormatLocale() {
        return dateFormatLocale;
    }

    public void setDateFormatLocale(Locale dateFormatLocale) {
        this.dateFormatLocale = dateFormatLocale;
    }

    public TimeZone getDateFormatTimeZone() {
        return dateFormatTimeZone;
    }

    public void setDateFormatTimeZone(TimeZone dateFormatTimeZone) {
        this.dateFormatTimeZone = dateFormatTimeZone;
    }

    public boolean isDateFormatLenient() {
        return dateFormatLenient;
    }

    public void setDateFormatLenient(boolean dateFormatLenient) {
        this.dateFormatLenient = dateFormatLenient;
    }

    public boolean isLenientStringToNumber() {
        return lenientStringToNumber;
    }

    public void setLenientStringToNumber(boolean lenientStringToNumber) {
        this.lenientStringToNumber = lenientStringToNumber;
    }

}
