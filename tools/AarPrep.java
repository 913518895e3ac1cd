/*
 * Turns a Maven build's AAR dependencies into something Debian's old aapt can consume. main parses
 * key=value arguments into the shared opt map, readAars unpacks each AAR's jars into the classes
 * directory and keeps its res entries in memory, and collectMacros gathers macro definitions from
 * all of them. writeFixedRes then writes each AAR's rewritten resources under the work directory,
 * and these become overlay inputs to one aapt package run. After aapt writes the app's R.java,
 * writeRStubs edits it and adds an R class for each library package. The work and gen directories
 * are deleted before use, so each run starts from scratch.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by exec-maven-plugin as a JDK single-file program: java tools/AarPrep.java key=value ...
 *
 * 1. aars=DIR classes=DIR: for every .aar in aars/ (from maven-dependency-plugin:copy-dependencies), unzips its
 *    classes.jar and libs/*.jar into classes/ (target/classes); testAars/testClasses likewise (test-scope AARs).
 * 2. Extracts each AAR's res/ to work/NAME/res, rewriting the aapt2-only forms that Debian's aapt (Android 10) rejects.
 * 3. Runs aapt: R.java for the app's package into gen/, and the resource APK apk=FILE; each AAR package gets an R
 *    whose nested classes extend the app R's, so its fields resolve there.
 */
public class AarPrep {
  /**
   * Arguments by key. An argument without '=' makes main throw, since indexOf gives -1 and
   * substring(0, -1) fails. Absent required keys (aars, classes, work, manifest, gen, apk, res,
   * package) give null and fail later at Path.of, split or replace.
   */
  static final Map<String, String> opt = new HashMap<>();

  /** What one AAR holds that the build needs. */
  static final class Aar {
    String name;
    /**
     * Stays null when the AAR has no AndroidManifest.xml or its manifest has no package attribute.
     */
    String manifestPackage;
    /**
     * Used only to order overlays and to select library packages; it stays 0 without an R.txt,
     * which keeps that AAR's package out of the R stubs.
     */
    long symbols;                                  // lines in R.txt
    /**
     * writeFixedRes takes the text before the first '/' of each key as the resource directory.
     */
    final Map<String, byte[]> res = new HashMap<>(); // "values/values.xml" -> bytes
  }

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    // Start time for the duration printed at the end.
    long t0 = System.nanoTime();
    List<Aar> aars = readAars(Path.of(opt.get("aars")), Path.of(opt.get("classes")));
    // For test-scope AARs only the jar extraction matters: their resources and packages never
    // reach aapt or the R stubs.
    if (opt.containsKey("testAars")) readAars(Path.of(opt.get("testAars")), Path.of(opt.get("testClasses")));

    String aapt = opt.getOrDefault("aapt", "aapt");
    String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    // Resource directories with a -vN qualifier above this are left out by writeFixedRes.
    int maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "29")); // Debian's framework-res.apk is API 29
    // Needed to decide which android: attribute references writeFixedRes keeps and which it turns
    // into local attributes.
    Set<String> frameworkAttrs = frameworkAttrs(aapt, framework);
    Path work = Path.of(opt.get("work"));
    // Clears the previous run, so files from an AAR that has since changed or been removed cannot
    // linger in a directory that aapt scans.
    deleteTree(work);

    // Resource overlays: dependents first (an old-style R.txt lists a library's and its dependencies' symbols).
    List<Aar> withRes = aars.stream().filter(a -> !a.res.isEmpty())
        .sorted((a, b) -> a.symbols != b.symbols ? Long.compare(b.symbols, a.symbols) : a.name.compareTo(b.name))
        .collect(Collectors.toList());
    // The list is sorted by descending symbol count, ties broken by name. Because macros.put
    // overwrites, a macro defined by two AARs takes the body from the one later in that order. For
    // example, with 500 and 20 symbols, the one with 20 wins.
    Map<String, String> macros = new HashMap<>();
    for (Aar a : withRes) collectMacros(a, macros);

    // -m places R.java under package directories in gen, -f overwrites existing output, and
    // --auto-add-overlay lets the later -S directories add resources the first one lacks.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", opt.get("manifest"), "-I", framework, "-J", opt.get("gen"), "-F", opt.get("apk")));
    // res is a comma-separated list. Entries that are not existing directories are skipped without
    // error.
    for (String r : opt.get("res").split(",")) {
      if (Files.isDirectory(Path.of(r))) { cmd.add("-S"); cmd.add(r); }
    }
    if (opt.containsKey("assets") && Files.isDirectory(Path.of(opt.get("assets")))) { cmd.add("-A"); cmd.add(opt.get("assets")); }
    // aapt gives the leftmost -S directory precedence on a clash. The app's own res therefore
    // wins, followed by AARs with more R.txt lines, which are the dependents.
    for (Aar a : withRes) {
      Path res = work.resolve(a.name).resolve("res");
      writeFixedRes(a, res, macros, frameworkAttrs, maxApi);
      cmd.add("-S");
      cmd.add(res.toString());
    }
    // Every AAR whose R.txt is not empty needs its package's R class at run time.
    Set<String> packages = new LinkedHashSet<>();
    // The LinkedHashSet drops a package that several AARs share and keeps the first-seen order.
    for (Aar a : aars) if (a.symbols > 0) packages.add(a.manifestPackage);
    // aapt generates the app package's R itself, so no stub is written for it.
    packages.remove(opt.get("package"));
    Path gen = Path.of(opt.get("gen"));
    // Recreated empty right before aapt runs, so R.java files for packages no longer present do
    // not survive.
    deleteTree(gen);
    Files.createDirectories(gen);
    // Makes sure the directory for the -F output exists before aapt writes there.
    Files.createDirectories(Path.of(opt.get("apk")).toAbsolutePath().getParent());
    if (Boolean.parseBoolean(opt.getOrDefault("verbose", "false"))) System.out.println(String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    // A nonzero aapt exit stops the build with the full command line; its own messages already
    // reached the console through inheritIO.
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    // This must follow aapt, because it reads and edits the app R.java that aapt just wrote.
    writeRStubs(gen, opt.get("package"), packages);
    System.out.printf("AarPrep: %d AARs, %d with res, %d library R packages, %.1f s%n",
        aars.size(), withRes.size(), packages.size(), (System.nanoTime() - t0) / 1e9);
  }

  /**
   * Returns an empty list when the directory is missing. Files are taken in sorted path order, so
   * extraction is repeatable; a class file present in two jars ends up as the later one's copy,
   * since unzipJar replaces existing files.
   */
  static List<Aar> readAars(Path dir, Path classesOut) throws IOException {
    List<Aar> out = new ArrayList<>();
    if (!Files.isDirectory(dir)) return out;
    List<Path> files;
    try (Stream<Path> s = Files.list(dir)) { files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path f : files) {
      Aar a = new Aar();
      a.name = f.getFileName().toString().replaceFirst("\\.aar$", "");
      try (ZipInputStream z = new ZipInputStream(Files.newInputStream(f))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            unzipJar(z.readAllBytes(), classesOut);
          } else if (n.startsWith("res/")) {
            a.res.put(n.substring(4), z.readAllBytes());
          } else if (n.equals("AndroidManifest.xml")) {
            // The package is taken from the first package="..." found by a regex over the manifest
            // text.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) a.manifestPackage = m.group(1);
          } else if (n.equals("R.txt")) {
            // Counts non-blank lines only, so trailing empty lines do not raise the count.
            a.symbols = new String(z.readAllBytes(), StandardCharsets.UTF_8).lines().filter(l -> !l.isBlank()).count();
          }
        }
      }
      out.add(a);
    }
    return out;
  }

  /**
   * META-INF entries and module-info.class are skipped, so one jar's manifest, signatures or
   * module descriptor do not land in the shared classes directory. Files.copy reads z only to the
   * end of the current entry.
   */
  static void unzipJar(byte[] jar, Path out) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(jar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
        Path f = out.resolve(n);
        Files.createDirectories(f.getParent());
        Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static Set<String> frameworkAttrs(String aapt, String framework) throws Exception {
    // stderr is merged and the whole output is read before waitFor, so a full pipe cannot stall
    // aapt. The exit status is ignored; an empty parse result is the failure check.
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Set<String> attrs = new TreeSet<>();
    Matcher m = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+)").matcher(dump);
    while (m.find()) attrs.add(m.group(1));
    // No matched attributes usually means a wrong aapt or framework path. Stopping here keeps
    // every android: attribute from being renamed.
    if (attrs.isEmpty()) throw new IllegalStateException("no attrs in " + framework);
    return attrs;
  }

  /**
   * DOTALL lets a macro body span lines, and the lazy group stops at the first </macro>. The
   * leading \s* makes removal also drop the whitespace before the element.
   */
  static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
  /**
   * Matches a trailing API qualifier. For example, "values-v31" gives 31, while "values-v31-land"
   * does not match.
   */
  static final Pattern API = Pattern.compile("-v(\\d+)$");
  static final Pattern ANDROID_ATTR = Pattern.compile("<attr name=\"android:(\\w+)\"\\s*/>");
  /**
   * Captures macro names made of word characters and dots.
   */
  static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");

  /**
   * Reads only values*.xml files. Every AAR feeds one shared map, so a macro defined in one AAR
   * can be expanded in another's files.
   */
  static void collectMacros(Aar a, Map<String, String> macros) {
    a.res.forEach((path, bytes) -> {
      if (!path.startsWith("values") || !path.endsWith(".xml")) return;
      Matcher m = MACRO.matcher(new String(bytes, StandardCharsets.UTF_8));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    });
  }

  /**
   * With maxApi 29, "layout-v31/x.xml" is skipped while "values-v21/values.xml" is written. Files
   * other than XML are copied byte for byte, and every XML file gets the macro expansion at the
   * end.
   */
  static void writeFixedRes(Aar a, Path out, Map<String, String> macros, Set<String> fwAttrs, int maxApi) throws IOException {
    for (Map.Entry<String, byte[]> e : a.res.entrySet()) {
      String path = e.getKey();
      String dir = path.substring(0, path.indexOf('/'));
      Matcher api = API.matcher(dir);
      if (api.find() && Integer.parseInt(api.group(1)) > maxApi) continue; // would need a newer framework-res
      Path t = out.resolve(path);
      Files.createDirectories(t.getParent());
      if (!path.endsWith(".xml")) { Files.write(t, e.getValue()); continue; }
      String s = new String(e.getValue(), StandardCharsets.UTF_8);
      if (dir.startsWith("values")) {
        s = MACRO.matcher(s).replaceAll("");                                                       // <macro> is aapt2-only
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");          // <id> shorthand
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");  // no format on android:
        s = s.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        // android: attrs newer than framework-res: a local attr android_X keeps the R field Styleable_android_X
        Matcher m = ANDROID_ATTR.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
          // A reference such as <attr name="android:x"/> is kept when x is in framework-res.
          // Otherwise it becomes a local attr android_x with a broad format, which still yields a
          // styleable field named like Styleable_android_x.
          m.appendReplacement(b, fwAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group())
              : "<attr name=\"android_" + m.group(1) + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>");
        }
        m.appendTail(b);
        s = b.toString();
      } else {
        // Outside values, @id/ becomes @+id/, so an id referenced before any declaration is
        // created instead of failing the link.
        s = s.replace("\"@id/", "\"@+id/");                                                          // forward @id refs
      }
      Matcher m = MACRO_REF.matcher(s);
      StringBuilder b = new StringBuilder();
      while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.get(m.group(1))));
      m.appendTail(b);
      Files.writeString(t, b.toString());
    }
  }

  /** Each AAR package's R extends the app R's nested classes (made non-final); fields resolve there. */
  static void writeRStubs(Path gen, String appPackage, Set<String> packages) throws IOException {
    // Makes the app R's nested classes non-final, so library R classes can extend them. The class
    // names are then collected from the edited source, which is why the pattern omits final.
    Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    String src = Files.readString(appR).replace("public static final class ", "public static class ");
    Files.writeString(appR, src);
    List<String> types = new ArrayList<>();
    Matcher m = Pattern.compile("public static class (\\w+)").matcher(src);
    while (m.find()) types.add(m.group(1));
    for (String p : packages) {
      StringBuilder b = new StringBuilder("package " + p + ";\n\npublic final class R {\n  private R() {}\n");
      for (String t : types) {
        // For app package com.x, a library package gets "public static class string extends
        // com.x.R.string {}", so a reference like its R.string.foo resolves to the inherited
        // constant of the app R.
        b.append("  public static class ").append(t).append(" extends ").append(appPackage).append(".R.").append(t).append(" {}\n");
      }
      b.append("}\n");
      Path f = gen.resolve(p.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, b.toString());
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Paths are sorted by descending name count, so children go before parents; for example
      // a/b/c is deleted before a/b, and a/b before a. Each directory is therefore empty when
      // deleted.
      for (Path f : s.sorted((x, y) -> y.getNameCount() - x.getNameCount()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
