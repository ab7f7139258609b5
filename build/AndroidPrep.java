// Build helper run by maven-antrun (java AndroidPrep.java <project dir> <framework-res.apk>) in generate-sources:
// unpacks the AAR dependencies (jetifying the support-library ones), puts their classes on the class paths,
// runs Debian's aapt for R and the resource apk, writes the library R classes and Robolectric's test config.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * Assigned first thing in main; jetify and unpack read it, so they only work once main has set
     * it.
     */
    static Path target;

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        target = base.resolve("target");
        Path gen = target.resolve("generated-sources/aapt"), out = target.resolve("android");
        Files.createDirectories(gen);
        Files.createDirectories(out);
        // The app's res comes first, and aapt lets the leftmost -S folder win a clash;
        // --auto-add-overlay accepts resources that only a later folder defines.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-S", base.resolve("src/main/res").toString(), "-A", base.resolve("src/main/assets").toString()));
        // Sorted by manifest package for a fixed output order; a package seen twice keeps the
        // R.txt of the later AAR.
        Map<String, Path> libraries = new TreeMap<>();
        for (Path aar : list(target.resolve("aars/main"))) {
            if (aar.getFileName().toString().startsWith("com.afollestad") || aar.getFileName().toString().startsWith("me.zhanghai")) {
                aar = jetify(aar);
            }
            Path dir = unpack(aar, target.resolve("classes"));
            // Each AAR with resources is patched, then added as one more -S in sorted file-name
            // order.
            if (Files.isDirectory(dir.resolve("res"))) {
                fixResources(dir.resolve("res"));
                cmd.addAll(List.of("-S", dir.resolve("res").toString()));
            }
            // Only the first package attribute in the manifest counts; without a match or an R.txt
            // the AAR gets no R class.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find() && Files.exists(dir.resolve("R.txt"))) libraries.put(m.group(1), dir.resolve("R.txt"));
        }
        // Test AARs give classes only: aapt never sees their resources and no R class is written
        // for them.
        for (Path aar : list(target.resolve("aars/test"))) unpack(aar, target.resolve("test-classes"));
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", out.toString(), "-F", out.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> values = new HashMap<>();
        // Indexes the app's R.txt by type and name, so "int string app_name 0x7f0e0001" is stored
        // under "string app_name". The split limit of 4 keeps an int[] value that contains spaces
        // whole in the last part.
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            values.put(p[1] + " " + p[2], line);
        }
        for (Map.Entry<String, Path> lib : libraries.entrySet()) {
            // The package given as android_custom_package below is skipped, so no library R.txt
            // writes an R class into it.
            if (lib.getKey().equals("com.jalretra.gtstore")) continue;
            writeR(lib.getKey(), Files.readAllLines(lib.getValue()), values, gen);
        }
        // Robolectric reads this file from the test class path to find the manifest, the resource
        // apk and the R package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.jalretra.gtstore\n");
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (var s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
    }

    static Path jetify(Path aar) {
        Path to = target.resolve("aars/jetified").resolve(aar.getFileName());
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        processor.transform2(Set.of(new FileMapping(aar.toFile(), to.toFile())), true, false);
        return to;
    }

    // Unzips the AAR into target/aar/<name>; its classes.jar and libs/*.jar go into classesDir.
    static Path unpack(Path aar, Path classesDir) throws IOException {
        Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
        unzip(new FileInputStream(aar.toFile()), dir);
        try (var s = Files.walk(dir)) {
            // Every classes.jar, and every file directly inside a libs folder, is unzipped into
            // classesDir; a later jar overwrites entries with the same name.
            for (Path jar : s.filter(p -> p.getFileName().toString().equals("classes.jar") || p.getParent().getFileName().toString().equals("libs")).toList()) {
                unzip(new FileInputStream(jar.toFile()), classesDir);
            }
        }
        return dir;
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // The path is normalized first, so an entry such as ../x.class that would land
                // outside to is skipped.
                Path p = to.resolve(e.getName()).normalize();
                if (!p.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(zip, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt v1 reads neither <id name=".."/> nor a format on an android: attr inside a declare-styleable.
    static void fixResources(Path res) throws IOException {
        try (var s = Files.walk(res)) {
            for (Path xml : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).toList()) {
                String text = Files.readString(xml);
                // <id name="go"/> becomes <item type="id" name="go"/>, and an attr named
                // android:... loses its format whether that is written before or after the name;
                // other attrs keep theirs.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                if (!fixed.equals(text)) Files.writeString(xml, fixed);
            }
        }
    }

    static void writeR(String pkg, List<String> symbols, Map<String, String> values, Path gen) throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (String line : symbols) {
            String[] p = line.split(" ", 4);
            // Library symbols take the app's final value for the same type and name, and those the
            // app lacks are dropped. A library line "int id title 0x7f080000" plus the app line
            // "int id title 0x7f0a0123" gives title = 0x7f0a0123 in class id.
            String app = values.get(p[1] + " " + p[2]);
            if (app == null) continue;
            String value = app.split(" ", 4)[3];
            // Braces are stripped and re-added so the value is one array initializer; an empty
            // array gives "{  }".
            if (p[0].equals("int[]")) value = "{ " + value.replaceAll("[{}]", "").trim() + " }";
            // Fields are static but not final, so code compiled against them reads them at run
            // time instead of inlining the number.
            classes.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        classes.forEach((type, body) -> java.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java.append("}\n").toString());
    }
}
