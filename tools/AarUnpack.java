import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build helper (run by maven-antrun-plugin with <java sourcefile=...>, JDK 11+ only, no deps).
 * args: <dir with *.aar> <unpack dir> <classes dest>
 * Each X.aar is unpacked to <unpack dir>/X/ (res/, R.txt, AndroidManifest.xml, ...), and the
 * classes of its classes.jar and libs/*.jar are extracted into <classes dest> (no META-INF),
 * because Maven never puts an AAR (or a jar nested in it) on a class path.
 */
public class AarUnpack {
  public static void main(String[] a) throws IOException {
    Path in = Paths.get(a[0]), out = Paths.get(a[1]), classes = Paths.get(a[2]);
    if (!Files.isDirectory(in)) return;
    Files.createDirectories(classes);
    List<Path> aars = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(in, "*.aar")) { ds.forEach(aars::add); }
    Collections.sort(aars);
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = out.resolve(name);
      Path stamp = dir.resolve(".unpacked");
      if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) {
        // AAR already unpacked; classes may have been wiped by 'clean' of target/classes only
      } else {
        deleteTree(dir);
        unzip(Files.newInputStream(aar), dir, false);
        Files.createFile(stamp);
      }
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      Path libs = dir.resolve("libs");
      if (Files.isDirectory(libs)) {
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { ds.forEach(jars::add); }
      }
      for (Path jar : jars) unzip(Files.newInputStream(jar), classes, true);
    }
    System.out.println("[AarUnpack] " + aars.size() + " AARs from " + in + " -> " + out + " (classes -> " + classes + ")");
  }

  static void unzip(InputStream raw, Path dest, boolean skipMetaInf) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(raw))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (skipMetaInf && n.startsWith("META-INF/")) continue;
        Path p = dest.resolve(n).normalize();
        if (!p.startsWith(dest)) throw new IOException("bad zip entry " + n);
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var s = Files.walk(p)) {
      for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
    }
  }
}
