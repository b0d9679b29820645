/*
 * Reads the base values/dimens.xml line by line and builds four scaled copies in memory, one per
 * density folder. It prints three of them, then overwrites the dimens.xml in values-hdpi,
 * values-xhdpi, values-xxhdpi and values-xxxhdpi through writeFile. All paths are relative to the
 * working directory, so main must run from the project root.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class DimenPxTool {

    public static void gen() {

        File rootPath = new File("./app/src/main/res/values/dimens.xml");
        StringBuilder hd = new StringBuilder();
        StringBuilder xhd = new StringBuilder();
        StringBuilder xxhd = new StringBuilder();
        StringBuilder xxxhd = new StringBuilder();
        String line = "";
        BufferedReader reader = null;

        try {
            System.out.println("生成不同分辨率：");
            reader = new BufferedReader(new FileReader(rootPath));
            while ((line = reader.readLine()) != null) {
                if (line.contains("</dimen>")) {
                    //目标字符串
                    String pre = line.substring(0, line.indexOf(">") + 1);
                    // Assumes a two-character unit sits right before the closing tag: for <dimen
                    // name="a">15dp</dimen>, pre is <dimen name="a">, the number is 15 and post is
                    // dp</dimen>.
                    String post = line.substring(line.lastIndexOf("<") - 2);
                    //要替换的数字
                    Double num = Double.parseDouble(line.substring(line.indexOf(">") + 1, line.indexOf("</dimen>") - 2));
                    // The int cast truncates, so 15dp becomes 10dp here (10.5), 13dp for xhdpi
                    // (13.05), 15dp for xxhdpi and 14dp for xxxhdpi (14.7). A non-numeric value
                    // throws an uncaught NumberFormatException before any file is written.
                    hd.append(pre).append((int) (num * 0.7)).append(post).append("\r\n");
                    xhd.append(pre).append((int) (num * 0.87)).append(post).append("\r\n");
                    xxhd.append(pre).append((int) (num * 1.0)).append(post).append("\r\n");
                    xxxhd.append(pre).append((int) (num * 0.98)).append(post).append("\r\n");
                } else if (line.contains("-->") || line.contains("<resources>") || line.contains("encoding=\"utf-8\"?>")) {
                    hd.append(line).append("\r\n");
                    xhd.append(line).append("\r\n");
                    xxhd.append(line).append("\r\n");
                    xxxhd.append(line).append("\r\n");
                } else {
                    // Any other line, such as </resources> or a blank line, is copied with no line
                    // ending, so it joins whatever is appended next.
                    hd.append(line).append("");
                    xhd.append(line).append("");
                    xxhd.append(line).append("");
                    xxxhd.append(line).append("");
                }
            }
            reader.close();
            System.out.println("<!--  480x800 -->");
            System.out.println(hd);
            System.out.println("<!--  720x1280 -->");
            System.out.println(xhd);
            System.out.println("<!--  1080p -->");
            System.out.println(xxhd);

            //写入各分辨率目录下的 dimens.xml
            writeFile("./app/src/main/res/values-hdpi/dimens.xml", hd.toString());
            // Each target directory must already exist; if not, FileWriter throws inside
            // writeFile, which prints the trace, and the next call still runs.
            writeFile("./app/src/main/res/values-xhdpi/dimens.xml", xhd.toString());
            writeFile("./app/src/main/res/values-xxhdpi/dimens.xml", xxhd.toString());
            writeFile("./app/src/main/res/values-xxxhdpi/dimens.xml", xxxhd.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void writeFile(String path, String content) {
        PrintWriter out = null;
        try {
            out = new PrintWriter(new BufferedWriter(new FileWriter(path)));  // 总是覆盖
            out.println(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing flushes the BufferedWriter; without it the content could stay in the buffer and
        // the truncated file would be left empty.
        if (out != null) {
            out.close();
        }
    }

    public static void main(String[] args) {
        gen();
    }
}
