/*
 * Holds the user's settings as an immutable value with value equality. The no-argument constructor
 * supplies the defaults. copy builds a changed instance field by field, using a bit mask to choose
 * which fields come from the arguments. equals, hashCode and toString cover all eleven fields.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Preferences {
  public final String appearance;
  public final boolean autoTranslate;
  public final String colorTheme;
  public final boolean includePrivateChatsInInbox;
  public final String frontend;
  public final boolean ocr;
  public final boolean preserveImportDates;
  public final boolean reminders;
  public final String targetLanguage;
  public final boolean widgetWhenLocked;
  public final boolean classification;

  /**
   * Defaults: preserveImportDates off, appearance "system", widgetWhenLocked off, classification
   * on, frontend "chat", autoTranslate off with targetLanguage "en", ocr, reminders and
   * includePrivateChatsInInbox off, and colorTheme "classic".
   */
  public Preferences() {
    this(false, "system", false, true, "chat", false, "en", false, false, false, "classic");
  }

  /**
   * Arguments are stored as given, with no null or value checks. The parameter order differs from
   * the field declaration order, so positional calls must follow this list.
   */
  public Preferences(
      boolean preserveImportDates,
      String appearance,
      boolean widgetWhenLocked,
      boolean classification,
      String frontend,
      boolean autoTranslate,
      String targetLanguage,
      boolean ocr,
      boolean reminders,
      boolean includePrivateChatsInInbox,
      String colorTheme) {
    this.preserveImportDates = preserveImportDates;
    this.appearance = appearance;
    this.widgetWhenLocked = widgetWhenLocked;
    this.classification = classification;
    this.frontend = frontend;
    this.autoTranslate = autoTranslate;
    this.targetLanguage = targetLanguage;
    this.ocr = ocr;
    this.reminders = reminders;
    this.includePrivateChatsInInbox = includePrivateChatsInInbox;
    this.colorTheme = colorTheme;
  }

  // A set bit in mask keeps p's value instead of the argument; autoTranslate, targetLanguage and ocr are always kept.
  public static Preferences copy(
      Preferences p,
      boolean newPreserveImportDates,
      String newAppearance,
      boolean newWidgetWhenLocked,
      boolean newClassification,
      String newFrontend,
      boolean newReminders,
      boolean newIncludePrivateChatsInInbox,
      String newColorTheme,
      int mask) {
    // Bits map to fields as follows: 1 preserveImportDates, 2 appearance, 4 widgetWhenLocked, 8
    // classification, 16 frontend, 256 reminders, 512 includePrivateChatsInInbox, 1024 colorTheme.
    // Bits 32, 64 and 128 have no effect. Example: mask 2046 keeps every field except
    // preserveImportDates, which takes newPreserveImportDates.
    boolean preserveImportDates = (mask & 1) != 0 ? p.preserveImportDates : newPreserveImportDates;
    String appearance = (mask & 2) != 0 ? p.appearance : newAppearance;
    boolean widgetWhenLocked = (mask & 4) != 0 ? p.widgetWhenLocked : newWidgetWhenLocked;
    boolean classification = (mask & 8) != 0 ? p.classification : newClassification;
    String frontend = (mask & 16) != 0 ? p.frontend : newFrontend;
    boolean autoTranslate = p.autoTranslate;
    String targetLanguage = p.targetLanguage;
    boolean ocr = p.ocr;
    boolean reminders = (mask & 256) != 0 ? p.reminders : newReminders;
    boolean includePrivateChatsInInbox =
        (mask & 512) != 0 ? p.includePrivateChatsInInbox : newIncludePrivateChatsInInbox;
    String colorTheme = (mask & 1024) != 0 ? p.colorTheme : newColorTheme;
    return new Preferences(
        preserveImportDates,
        appearance,
        widgetWhenLocked,
        classification,
        frontend,
        autoTranslate,
        targetLanguage,
        ocr,
        reminders,
        includePrivateChatsInInbox,
        colorTheme);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Preferences)) {
      return false;
    }
    Preferences settings = (Preferences) obj;
    // Fields are compared in constructor order; strings go through Intrinsics.areEqual, which
    // treats two nulls as equal.
    if (this.preserveImportDates != settings.preserveImportDates) {
      return false;
    }
    if (!Intrinsics.areEqual(this.appearance, settings.appearance)) {
      return false;
    }
    if (this.widgetWhenLocked != settings.widgetWhenLocked) {
      return false;
    }
    if (this.classification != settings.classification) {
      return false;
    }
    if (!Intrinsics.areEqual(this.frontend, settings.frontend)) {
      return false;
    }
    if (this.autoTranslate != settings.autoTranslate) {
      return false;
    }
    if (!Intrinsics.areEqual(this.targetLanguage, settings.targetLanguage)) {
      return false;
    }
    if (this.ocr != settings.ocr) {
      return false;
    }
    if (this.reminders != settings.reminders) {
      return false;
    }
    if (this.includePrivateChatsInInbox != settings.includePrivateChatsInInbox) {
      return false;
    }
    return Intrinsics.areEqual(this.colorTheme, settings.colorTheme);
  }

  @Override
  public final int hashCode() {
    // The running value is multiplied by 31 before each next field is added. The first three
    // string fields go through Strings.hashCombine, and colorTheme, the last field, is added
    // without a final multiply.
    int result = Boolean.hashCode(this.preserveImportDates) * 31;
    result = Strings.hashCombine(this.appearance, result, 31);
    result = (Boolean.hashCode(this.widgetWhenLocked) + result) * 31;
    result = (Boolean.hashCode(this.classification) + result) * 31;
    result = Strings.hashCombine(this.frontend, result, 31);
    result = (Boolean.hashCode(this.autoTranslate) + result) * 31;
    result = Strings.hashCombine(this.targetLanguage, result, 31);
    result = (Boolean.hashCode(this.ocr) + result) * 31;
    result = (Boolean.hashCode(this.reminders) + result) * 31;
    result = (Boolean.hashCode(this.includePrivateChatsInInbox) + result) * 31;
    return this.colorTheme.hashCode() + result;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    // Fields print in constructor order, for example "Preferences(preserveImportDates=false,
    // appearance=system, ..." for the defaults. Strings.appendBoth receives colorTheme and the
    // closing bracket.
    sb.append("Preferences(preserveImportDates=");
    sb.append(this.preserveImportDates);
    sb.append(", appearance=");
    sb.append(this.appearance);
    sb.append(", widgetWhenLocked=");
    sb.append(this.widgetWhenLocked);
    sb.append(", classification=");
    sb.append(this.classification);
    sb.append(", frontend=");
    sb.append(this.frontend);
    sb.append(", autoTranslate=");
    sb.append(this.autoTranslate);
    sb.append(", targetLanguage=");
    sb.append(this.targetLanguage);
    sb.append(", ocr=");
    sb.append(this.ocr);
    sb.append(", reminders=");
    sb.append(this.reminders);
    sb.append(", includePrivateChatsInInbox=");
    sb.append(this.includePrivateChatsInInbox);
    sb.append(", colorTheme=");
    return Strings.appendBoth(sb, this.colorTheme, ")");
  }
}
