/*
 * Unpacks the aar libraries under target/aar/compile, runtime and test, then runs aapt once for
 * the app and all of them. Each classes.jar is unzipped into the class output. Resource files are
 * copied out with one XML rewrite, and each manifest's package is collected. Each library's res
 * folder becomes an extra -S argument and the packages become --extra-packages, so aapt writes an
 * R class for the app and each library, plus the resource apk.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: puts the classes of the aar libraries that Maven copied to target/aar on the
 * classpath, then has aapt make R for the app and each library, and the resource apk.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        // Directories given with -S are searched left to right, and the first match wins, so the
        // app's own res takes precedence over library res added later. --auto-add-overlay lets
        // resources found only in a library be added. The -J folder is created here, before aapt
        // runs.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", "src/main/res", "--custom-package", "com.prideria.magnifier.zoomhdcamera",
                "-J", Files.createDirectories(Path.of("target/generated-sources/r")).toString(), "-F", "target/app.ap_"));
        List<String> packages = new ArrayList<>();
        for (String scope : new String[] {"compile", "runtime", "test"}) {
            // listFiles gives null when a scope folder does not exist, so that scope adds nothing.
            File[] aars = new File("target/aar/" + scope).listFiles();
            for (File aar : aars == null ? new File[0] : aars) {
                Path res = Path.of("target/aar-res/" + aar.getName());
                try (ZipFile zip = new ZipFile(aar)) {
                    for (ZipEntry entry : Collections.list(zip.entries())) {
                        String name = entry.getName();
                        byte[] data = zip.getInputStream(entry).readAllBytes();
                        // ISO-8859-1 maps each byte to one char and back, so a written file keeps
                        // its bytes exactly, apart from the ASCII rewrite below.
                        String text = new String(data, "ISO-8859-1");
                        if (name.equals("classes.jar")) {
                            unjar(data, Path.of(scope.equals("test") ? "target/test-classes" : "target/classes"));
                        } else if (name.startsWith("res/") && !entry.isDirectory() && !scope.equals("test")) {
                            // aapt v1 takes no <id name="x"/> shorthand.
                            text = text.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                            Files.createDirectories(res.resolve(name).getParent());
                            Files.write(res.resolve(name), text.getBytes("ISO-8859-1"));
                        } else if (name.equals("AndroidManifest.xml") && !scope.equals("test")) {
                            // (?s) lets .* span newlines, and the greedy prefix keeps the last
                            // package="..." in the manifest.
                            packages.add(text.replaceAll("(?s).*package=\"([^\"]+)\".*", "$1"));
                        }
                    }
                }
                if (Files.isDirectory(res.resolve("res"))) aapt.addAll(List.of("-S", res.resolve("res").toString()));
            }
        }
        aapt.addAll(List.of("--extra-packages", String.join(":", packages)));
        // aapt's output goes to this process's console, and its exit code becomes this step's, so
        // a failing aapt fails the build.
        System.exit(new ProcessBuilder(aapt).inheritIO().start().waitFor());
    }

    private static void unjar(byte[] jar, Path into) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory()) continue;
                Files.createDirectories(into.resolve(entry.getName()).getParent());
                // readAllBytes on a ZipInputStream stops at the end of the current entry.
                Files.write(into.resolve(entry.getName()), in.readAllBytes());
            }
        }
    }
}
