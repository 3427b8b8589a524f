/*
 * Every call appends printer commands or text to one StringBuilder, in call order, so the order of
 * calls is the order on paper. The builder lives until resetAll, so one instance can build several
 * slips one after another.
 */
package id.co.dravavel.ipev2.Helper.Printer;

/**
 * Builds the ESC/POS command text of a print-out, one call at a time; the PrintOut classes fill it
 * and finalCommandSet() gives the text that PrintActivity sends to the printer (one byte per char).
 * Lines are 32 characters wide; a full-width line wraps by itself, so no newLine() follows it.
 */
public class PrintOptions {
    private static final String ESC = "\u001B";
    private static final String GS = "\u001D";
    private static final String LINE_SEPARATOR = "--------------------------------";

    /**
     * Replaced by resetAll instead of being cleared, so the String returned earlier by
     * finalCommandSet is not affected.
     */
    private StringBuilder commandSet = new StringBuilder();

    // Starts the command text over.
    public void resetAll() {
        commandSet = new StringBuilder();
    }

    // ESC @: the printer drops any earlier settings.
    public void initialize() {
        commandSet.append(ESC).append("@");
    }

    // ESC a n: 0 left, 1 centre.
    public void alignLeft() {
        // The parameter goes in as a raw char 0 or 1, which the one-byte charset sends as that
        // byte value.
        commandSet.append(ESC).append("a").append((char) 0);
    }

    public void alignCenter() {
        commandSet.append(ESC).append("a").append((char) 1);
    }

    // ESC ! n: font B (smaller letters) or the normal font A.
    public void small(boolean on) {
        // ESC ! sets all print-mode bits at once, so 0 also clears bold or double size set through
        // the same command.
        commandSet.append(ESC).append("!").append((char) (on ? 1 : 0));
    }

    public void setText(String text) {
        commandSet.append(text);
    }

    public void newLine() {
        commandSet.append("\n");
    }

    public void addLineSeperator() {
        commandSet.append(LINE_SEPARATOR);
    }

    // Separator, then the paper is fed past the cutter and cut (GS V 1) between two slips.
    public void addLineSeperatorCut() {
        commandSet.append(LINE_SEPARATOR);
        // Four lines carry the last printed line past the cutter, so the cut does not go through
        // text.
        feed((byte) 4);
        commandSet.append(GS).append("V").append((char) 1);
    }

    // ESC d n: prints what is buffered and feeds n lines.
    public void feed(byte lines) {
        // lines should be 0 to 127; a negative byte widens to a char the one-byte charset cannot
        // send as its value.
        commandSet.append(ESC).append("d").append((char) lines);
    }

    public String finalCommandSet() {
        return commandSet.toString();
    }
}
