/*
 * Prepares an Android build for JVM tests without the Android SDK. main runs every step in a fixed
 * order: it unpacks library archives and copies their classes, rewrites library resources, merges
 * manifests, runs aapt once, then adjusts the generated R sources. The static frameworkAttrs set
 * must be filled first, because both the resource rewrite and clean consult it. The resource
 * rewrite records each styleable attribute it removes in droppedStyleableAttrs, and
 * restoreDroppedStyleables reads that map after aapt to add those entries back to the library R
 * sources.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step (no Android SDK here): unpacks the AARs that Maven resolved, puts their classes on the class paths,
 * merges the manifest, and runs Debian's aapt (v1) to write R classes and the resources APK that Robolectric loads.
 * Arguments: project dir, build dir, framework-res.apk, android-all jar.
 */
public class PrepareAndroid {
    /**
     * Attributes are matched by namespace URI, so the prefix a manifest declares does not matter.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * Receives the app's R class, replaces ${applicationId} in library manifests, and is left out
     * of the extra R packages.
     */
    static final String APP_PACKAGE = "com.zalnoza.app";

    /**
     * Set by main before any helper runs; unpack, the resource rewrite and clean read them.
     */
    static Path project, target, aarsDir;
    /**
     * Filled from the framework package given to aapt; an android: attribute missing from it is
     * stripped from both resources and manifests.
     */
    static Set<String> frameworkAttrs;
    /** Dropped android: attributes, by declare-styleable name, to put back into the library R classes. */
    static Map<String, Set<String>> droppedStyleableAttrs = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        project = Paths.get(args[0]);
        target = Paths.get(args[1]);
        Path frameworkRes = Paths.get(args[2]);
        Path androidAll = Paths.get(args[3]);
        aarsDir = target.resolve("aars");
        Files.createDirectories(target.resolve("tmp")); // java.io.tmpdir of the tests (Robolectric unpacks there)
        frameworkAttrs = frameworkAttributes(frameworkRes);

        // Each list holds paths joined by the platform path separator. Only the test list drives
        // unpacking. Being in the main list only decides whether an archive's classes go to
        // classes or test-classes.
        List<Path> mainAars = listed(target.resolve("aars-main.txt"));
        List<Path> allAars = listed(target.resolve("aars-test.txt"));
        Set<Path> mainSet = new HashSet<>(mainAars);
        List<Path> unpacked = new ArrayList<>();
        for (Path aar : allAars) {
            Path dir = unpack(aar);
            unpacked.add(dir);
            Path classesOut = target.resolve(mainSet.contains(aar) ? "classes" : "test-classes");
            copyJar(dir.resolve("classes.jar"), classesOut);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) copyJar(jar, classesOut);
                }
            }
        }

        // Resources: the app's first (it wins), then each library's, with aapt v1's gaps mended.
        List<String> resDirs = new ArrayList<>();
        Path appRes = project.resolve("src/main/res");
        // App resources are optional; without the folder, only library resources reach aapt.
        if (Files.isDirectory(appRes)) resDirs.add(appRes.toString());
        List<String> packages = new ArrayList<>();
        for (Path dir : unpacked) {
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            Path res = dir.resolve("res");
            // A res tree that holds only empty folders is skipped, and only libraries that
            // contribute resources get an R package.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path fixed = dir.resolve("res-fixed");
                fixResources(res, fixed);
                resDirs.add(fixed.toString());
                // Each package is added once. The app's own package is left out because
                // --custom-package covers it. A library without a package attribute still adds its
                // resources but gets no R class.
                if (pkg != null && !packages.contains(pkg) && !pkg.equals(APP_PACKAGE)) packages.add(pkg);
            }
        }

        Path manifest = target.resolve("android/AndroidManifest.xml");
        mergeManifest(project.resolve("src/main/AndroidManifest.xml"), unpacked, manifest);
        Path assets = project.resolve("src/main/assets");
        // Without a project assets folder, an empty one is created under the build dir, so -A and
        // the test config always name an existing directory.
        if (!Files.isDirectory(assets)) {
            assets = target.resolve("android/assets");
            Files.createDirectories(assets);
        }

        Path rAll = target.resolve("generated-sources/r-lib");
        Path rApp = target.resolve("generated-sources/r-app");
        // Both trees are emptied first, so R files of libraries that are no longer listed do not
        // remain and get compiled.
        deleteTree(rAll);
        deleteTree(rApp);
        Files.createDirectories(rAll);
        Files.createDirectories(rApp);
        Path apk = target.resolve("android/resources.ap_");
        // -m writes each R.java under directories named after its package, which is how the app's
        // file is found below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", frameworkRes.toString(), "-F", apk.toString(), "-J", rAll.toString(),
                "-A", assets.toString(), "--custom-package", APP_PACKAGE, "--extra-packages", String.join(":", packages)));
        // -S order follows resDirs: the app first, then libraries in unpack order.
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Any nonzero exit stops the build before any R file is moved.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The app's R goes to kotlinc; the libraries' R files go to javac only.
        Path appR = rAll.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
        Files.createDirectories(rApp.resolve(APP_PACKAGE.replace('.', '/')));
        // Once moved out of rAll, the app's R is not touched by the styleable restore, which walks
        // only rAll.
        Files.move(appR, rApp.resolve(APP_PACKAGE.replace('.', '/') + "/R.java"), StandardCopyOption.REPLACE_EXISTING);
        // This must run after aapt, because it edits the R files aapt generates.
        restoreDroppedStyleables(rAll, androidAll);

        // Robolectric reads these four keys from this classpath location.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * For example, "a.aar:b.aar" gives two paths on a colon-separator platform. A missing or blank
     * file gives an empty list, not one empty path.
     */
    static List<Path> listed(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return List.of();
        return Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static boolean hasFiles(Path dir) throws IOException {
        // The walk covers the whole tree, so a file in any subfolder counts.
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static Path unpack(Path aar) throws IOException {
        // Archives with the same file name share one directory, and the second reuses the contents
        // of the first.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarsDir.resolve(name);
        // The marker is written only after a full extraction, so an interrupted unpack has no
        // marker and is wiped and redone on the next run.
        if (Files.exists(dir.resolve(".done"))) return dir;
        deleteTree(dir);
        Files.createDirectories(dir);
        unzip(aar, dir, n -> true);
        Files.writeString(dir.resolve(".done"), "");
        return dir;
    }

    static void copyJar(Path jar, Path out) throws IOException {
        if (!Files.exists(jar)) return;
        // Leaves out the jar manifest, signature files directly under META-INF, module-info.class
        // and multi-release entries.
        unzip(jar, out, n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]*\\.(SF|RSA|DSA)")
                && !n.equals("module-info.class") && !n.startsWith("META-INF/versions/"));
    }

    static void unzip(Path zip, Path out, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path dest = out.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves out, such as one starting with ../, is
                // skipped.
                if (!dest.startsWith(out)) continue;
                Files.createDirectories(dest.getParent());
                // The copy reads only up to the end of the current entry.
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child after its parent, so contents are deleted before the
            // folder that holds them.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** The android: attribute names that the framework-res given to aapt declares. */
    static Set<String> frameworkAttributes(Path frameworkRes) throws Exception {
        // Stderr is merged into stdout and the output is read fully before waitFor. A line such as
        // "spec resource 0x... android:attr/theme" adds theme.
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        p.waitFor();
        return attrs;
    }

    /**
     * Includes the leading whitespace, so a removed attribute leaves no gap.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
    /**
     * The non-greedy DOTALL body stops at the first closing tag. Group 2 is everything after the
     * name attribute, including the >.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable name=\"([^\"]+)\"(.*?)</declare-styleable>", Pattern.DOTALL);
    /**
     * Matches a self-closing attr or one whose child elements run up to its </attr>.
     */
    static final Pattern STYLEABLE_ATTR = Pattern.compile("\\s*<attr name=\"android:([A-Za-z0-9_]+)\"\\s*(/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item name=\"android:([A-Za-z0-9_]+)\">.*?</item>", Pattern.DOTALL);

    /** Copies a library's res, rewriting aapt2-only forms and dropping android: attributes the framework lacks. */
    static void fixResources(Path res, Path fixed) throws IOException {
        // The output is rebuilt on every run, so files removed from the library do not linger.
        deleteTree(fixed);
        try (Stream<Path> s = Files.walk(res)) {
            for (Path file : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = fixed.resolve(res.relativize(file).toString());
                Files.createDirectories(dest.getParent());
                // Non-XML files, such as images, are copied unchanged.
                if (!file.toString().endsWith(".xml")) { Files.copy(file, dest); continue; }
                String xml = Files.readString(file);
                xml = xml.replaceAll("<id name=", "<item type=\"id\" name=");
                // For example, android:lStar="..." in a selector is deleted when the framework set
                // lacks lStar.
                xml = replaceAll(ANDROID_ATTR, xml, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
                xml = replaceAll(STYLEABLE, xml, m -> {
                    String styleable = m.group(1);
                    // Only android: attr entries inside the styleable are filtered. Each one
                    // removed is recorded under the styleable's name.
                    return "<declare-styleable name=\"" + styleable + "\"" + replaceAll(STYLEABLE_ATTR, m.group(2), a -> {
                        if (frameworkAttrs.contains(a.group(1))) return a.group();
                        droppedStyleableAttrs.computeIfAbsent(styleable, k -> new TreeSet<>()).add(a.group(1));
                        return "";
                    }) + "</declare-styleable>";
                });
                // Style items for unknown attributes are removed whole, values included.
                xml = replaceAll(STYLE_ITEM, xml, m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
                Files.writeString(dest, xml);
            }
        }
    }

    static String replaceAll(Pattern p, String text, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Library code reads R.styleable.X_android_attr for attributes newer than the framework-res (android:lStar):
     * put each back, its id taken from android-all, appended to the styleable's array.
     */
    static void restoreDroppedStyleables(Path rAll, Path androidAll) throws Exception {
        if (droppedStyleableAttrs.isEmpty()) return;
        Map<String, Integer> ids = new HashMap<>();
        // The null parent makes android.R$attr load only from the android-all jar, and each public
        // field is read as an int id.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            Class<?> attr = Class.forName("android.R$attr", false, loader);
            for (Field f : attr.getFields()) ids.put(f.getName(), f.getInt(null));
        }
        List<Path> rFiles;
        try (Stream<Path> s = Files.walk(rAll)) { rFiles = s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList()); }
        for (Path r : rFiles) {
            String java = Files.readString(r);
            String before = java;
            for (Map.Entry<String, Set<String>> e : droppedStyleableAttrs.entrySet()) {
                // Dotted styleable names map to underscored R field names, e.g. Foo.Bar becomes
                // Foo_Bar.
                String name = e.getKey().replace('.', '_');
                // Group 1 is the declaration up to {, group 2 the current ids and group 3 the
                // closing }. Only the first matching array in a file is edited.
                Matcher m = Pattern.compile("(public static (?:final )?int\\[\\] " + Pattern.quote(name) + "\\s*=\\s*\\{)([^}]*)(\\};)").matcher(java);
                if (!m.find()) continue;
                String values = m.group(2).trim();
                // The array length becomes the index of the first appended id, e.g. three existing
                // ids give the first restored field the value 3.
                int count = values.isEmpty() ? 0 : values.split(",").length;
                StringBuilder added = new StringBuilder();
                StringBuilder fields = new StringBuilder();
                for (String a : e.getValue()) {
                    // An attribute that android-all lacks, or whose index field the file already
                    // has, is skipped.
                    if (!ids.containsKey(a) || java.contains(" " + name + "_android_" + a + " ")) continue;
                    // A comma precedes each id except the first one added to an empty array.
                    added.append(values.isEmpty() && added.length() == 0 ? "" : ", ").append(String.format("0x%08x", ids.get(a)));
                    fields.append("    public static int ").append(name).append("_android_").append(a).append(" = ").append(count++).append(";\n");
                }
                if (fields.length() == 0) continue;
                // The new index fields go on the lines right after the array declaration.
                java = java.substring(0, m.start()) + m.group(1) + values + added + m.group(3) + "\n" + fields + java.substring(m.end());
            }
            if (!java.equals(before)) Files.writeString(r, java);
        }
    }

    static String manifestPackage(Path manifest) throws Exception {
        // Null when the manifest is missing or has no package attribute, because getAttribute
        // returns an empty string for an absent attribute.
        if (!Files.exists(manifest)) return null;
        Element root = parse(manifest).getDocumentElement();
        String pkg = root.getAttribute("package");
        return pkg.isEmpty() ? null : pkg;
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // getAttributeNS and getNamespaceURI in the merge and in clean depend on namespace
        // awareness.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(file.toFile());
    }

    /** The app's manifest plus each library's permissions and application children, as the Gradle merger would. */
    static void mergeManifest(Path appManifest, List<Path> libs, Path out) throws Exception {
        Document doc = parse(appManifest);
        Element root = doc.getDocumentElement();
        // The app manifest must contain an application element; library children go into the first
        // one.
        Element app = (Element) root.getElementsByTagName("application").item(0);
        Set<String> permissions = new HashSet<>();
        for (Element e : children(root, "uses-permission")) permissions.add(e.getAttributeNS(ANDROID_NS, "name"));
        Map<String, Element> byName = new HashMap<>();
        // Keys look like provider|androidx.startup.InitializationProvider. An element without
        // android:name gets an empty name part.
        for (Element e : children(app, null)) byName.put(e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name"), e);
        for (Path lib : libs) {
            Path m = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element libRoot = parse(m).getDocumentElement();
            String pkg = libRoot.getAttribute("package");
            for (Element perm : children(libRoot, "uses-permission")) {
                // Replacing ${applicationId} before the dedupe makes a templated permission match
                // the app's spelled-out one.
                String name = perm.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", APP_PACKAGE);
                if (permissions.add(name)) {
                    Element copy = (Element) doc.importNode(perm, true);
                    copy.setAttributeNS(ANDROID_NS, "android:name", name);
                    clean(copy, pkg);
                    // New permissions are placed just before application.
                    root.insertBefore(copy, app);
                }
            }
            NodeList apps = libRoot.getElementsByTagName("application");
            if (apps.getLength() == 0) continue;
            for (Element child : children((Element) apps.item(0), null)) {
                Element copy = (Element) doc.importNode(child, true);
                // Cleaning before keying means relative names are already qualified with the
                // library package when they are compared.
                clean(copy, pkg);
                String key = copy.getTagName() + "|" + copy.getAttributeNS(ANDROID_NS, "name");
                Element existing = byName.get(key);
                if (existing == null) {
                    app.appendChild(copy);
                    byName.put(key, copy);
                } else {
                    // Same-named components (androidx.startup's InitializationProvider): keep every child.
                    Set<String> have = new HashSet<>();
                    // Children without android:name share the empty key, so once one is present no
                    // further nameless child is added.
                    for (Element c : children(existing, null)) have.add(c.getAttributeNS(ANDROID_NS, "name"));
                    for (Element c : children(copy, null)) {
                        // The child belongs to copy, which is never attached, so a clone is
                        // appended instead.
                        if (have.add(c.getAttributeNS(ANDROID_NS, "name"))) existing.appendChild(c.cloneNode(true));
                    }
                }
            }
        }
        Files.createDirectories(out.getParent());
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        // Only direct children are returned, in document order, unlike getElementsByTagName, which
        // searches all descendants.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) list.add((Element) n);
        }
        return list;
    }

    /** Qualifies relative class names, fills ${applicationId}, drops tools: and attributes the framework lacks. */
    static void clean(Element e, String pkg) {
        NamedNodeMap attrs = e.getAttributes();
        // The loop runs backwards because removing an attribute shifts the indices of the ones
        // after it.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String ns = a.getNamespaceURI();
            if (TOOLS_NS.equals(ns) || (ANDROID_NS.equals(ns) && !frameworkAttrs.contains(a.getLocalName()))) {
                e.removeAttributeNode(a);
                continue;
            }
            String v = a.getValue().replace("${applicationId}", APP_PACKAGE);
            // ".Worker" in package a.b becomes a.b.Worker; with no package the value stays
            // relative.
            if (ANDROID_NS.equals(ns) && a.getLocalName().equals("name") && v.startsWith(".")) v = pkg + v;
            a.setValue(v);
        }
        // The same rules then apply to every descendant, such as meta-data and intent-filter
        // entries.
        for (Element c : children(e, null)) clean(c, pkg);
    }
}
