/*
 * Runs DimenPxTool as its own Java process in a temporary project tree and checks the dimens it
 * writes. The test builds app/src/main/res with a base dimens.xml and four empty density folders.
 * It starts the tool with the temporary root as working directory and requires it to exit with 0
 * within 60 seconds. Only then does it read each density folder's output.
 */
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DimenPxToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scalesDimensIntoTheFourDensityFolders() throws Exception {
        File res = new File(tmp.getRoot(), "app/src/main/res");
        String[] folders = {"values-hdpi", "values-xhdpi", "values-xxhdpi", "values-xxxhdpi"};
        for (String f : folders) {
            assertTrue(new File(res, f).mkdirs());
        }
        new File(res, "values").mkdirs();
        Files.write(new File(res, "values/dimens.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + "    <dimen name=\"a\">100dp</dimen>\n    <dimen name=\"b\">15sp</dimen>\n</resources>\n")
                .getBytes(StandardCharsets.UTF_8));

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The classpath is the directory or jar that DimenPxTool was loaded from.
        String cp = new File(DimenPxTool.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process p = new ProcessBuilder(java, "-cp", cp, "DimenPxTool").directory(tmp.getRoot())
                .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt")).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());

        // ×0.7, ×0.87, ×1.0, ×0.98, truncated
        String[][] expected = {{"70", "10"}, {"87", "13"}, {"100", "15"}, {"98", "14"}};
        for (int i = 0; i < folders.length; i++) {
            String out = new String(Files.readAllBytes(new File(res, folders[i] + "/dimens.xml").toPath()), StandardCharsets.UTF_8);
            assertTrue(folders[i] + ": " + out, out.contains("<dimen name=\"a\">" + expected[i][0] + "dp</dimen>"));
            assertTrue(folders[i] + ": " + out, out.contains("<dimen name=\"b\">" + expected[i][1] + "sp</dimen>"));
            // Each output must still be a whole resources document, not just the dimen lines.
            assertTrue(out.contains("<resources>") && out.contains("</resources>"));
        }
    }
}
