/*
 * Checks that createPackage writes WXPayEntryActivity.java into the Activity's files directory
 * with exactly the bytes of src/main/assets/WXPayEntryActivity.txt, a path read relative to the
 * working directory.
 */
package com.zentavo.mobile.createpackage;

import static org.junit.Assert.assertArrayEquals;

import com.zentavo.SdkTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SGCreatePackageTest extends SdkTestBase {

    @Test
    public void copiesTheShippedTemplateIntoTheFilesDirectory() throws Exception {
        SGCreatePackage.getInstance().createPackage(activity);
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/WXPayEntryActivity.txt")),
                Files.readAllBytes(new File(activity.getFilesDir(), "WXPayEntryActivity.java").toPath()));
    }
}
