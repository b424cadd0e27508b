/*
 * Defines the logging message constants used by this package, each with an identifier, a severity
 * and a text pattern. The number in each Msg type matches the count of placeholders in its
 * pattern, from Msg0 with none to Msg4 with {0} through {3}, so the logger fills those positions
 * from the arguments given with the message.
 */
package com.adobe.util;

import com.adobe.logging.Msg0;
import com.adobe.logging.Msg1;
import com.adobe.logging.Msg2;
import com.adobe.logging.Msg4;
import com.adobe.logging.MsgSet;

public abstract class UtilMsg extends MsgSet
{
    /**
     * Platform.getSSLPassword passes a short description of the failed step as {0}.
     */
    public static final Msg1 AN_UNEXPECTED_EXCEPTION_WHILE = new Msg1("ALC-UTIL-001-001", SEVERE, "Unexpected exception while {0}");
    
    public static final Msg2 FAILED_TO_DELETE_FILE_AFTER_N_ATTEMPTS = new Msg2(
            "ALC-DOCS-001-006",
            WARNING,
            "Failed to delete a file \"{0}\" after {1} attempts. The file could still be locked.");

    public static final Msg1 THREAD_APPARENTLY_HUNG = new Msg1("ALC-UTIL-001-002", INFO, "Thread apparently hung: {0}");

    /**
     * Sizes are reported in megabytes: the total, then the amounts from the last hour, 24 hours
     * and week.
     */
    public static final Msg4 FILES_UNREMOVABLE_SIZE_INFO = new Msg4(
            "ALC-DOCS-001-007",
            INFO,
            "Total size of unremovable files: {0}M, in the last hour: {1}M, in the last 24 hours: {2}M, in the last week: {3}M");

    public static final Msg4 FILES_UNREMOVABLE_SIZE_WARNING = new Msg4(
                "ALC-DOCS-001-008",
                WARNING,
                "Total size of unremovable files: {0}M, in the last hour: {1}M, in the last 24 hours: {2}M, in the last week: {3}M");

    public static final Msg4 FILES_UNREMOVABLE_COUNT_WARNING = new Msg4(
            "ALC-DOCS-001-008",
            WARNING,
            "Total unremovable files: {0}, in the last hour: {1}, in the last 24 hours: {2}, in the last week: {3}");
    
    /**
     * The pattern announces up to 20 file names, which are logged separately because this message
     * takes no arguments.
     */
    public static final Msg0 FILES_UNREMOVABLE_SAMPLE = new Msg0(
            "ALC-DOCS-001-009",
            WARNING,
            "The following represent a sample of up to 20 of the unremovable files noted above.");
}
