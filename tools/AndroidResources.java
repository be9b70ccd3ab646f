/*
 * Build step (run by maven-antrun with the JDK's source launcher, phase generate-sources) that does what the
 * Android Gradle plugin would do for this app, with Debian's aapt (v1) in place of aapt2:
 *  - unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, so kotlinc, javac and Surefire see them;
 *  - stages the app's res and every AAR's res for aapt v1 (rewrites aapt2-only syntax; navigation graphs become
 *    xml resources with an R.navigation class; data binding layouts are stripped by the real layout processor);
 *  - builds framework-ext.apk: the public android ids of android-all that the API 29 framework-res.apk lacks;
 *  - links the resources (app res first, then each AAR's res as an overlay) into target/android/resources.ap_;
 *  - writes R.java for the app and each library package, BuildConfig.java, the final AndroidManifest.xml and
 *    Robolectric's com/android/tools/test_config.properties.
 * Nothing under src/ is changed. Arguments: see pom.xml.
 */
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.util.RelativizableFile;
import android.databinding.tool.writer.JavaFileWriter;

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.*;

public class AndroidResources {
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final String XMLNS = "http://www.w3.org/2000/xmlns/";

    final Map<String, List<String>> args = new HashMap<>();
    Path work, classes, gen, localRepo;
    boolean verbose;
    String toolHash; // the staged AAR res and framework-ext.apk are redone when this tool changes

    /** One AAR of the class path. */
    static final class Aar {
        String group, artifact, version, key;
        Path file, dir;
        String pkg;
        List<String[]> wishes = new ArrayList<>(); // group, artifact, version wished by its POM
        Path res() { return dir.resolve("res"); }
    }

    public static void main(String[] a) throws Exception {
        AndroidResources t = new AndroidResources();
        for (int i = 0; i + 1 < a.length; i += 2) t.args.computeIfAbsent(a[i].substring(2), k -> new ArrayList<>()).add(a[i + 1]);
        long start = System.nanoTime();
        t.run();
        System.out.printf("[android] done in %.1f s%n", (System.nanoTime() - start) / 1e9);
    }

    String arg(String name) {
        List<String> v = args.get(name);
        if (v == null) throw new IllegalArgumentException("missing --" + name);
        return v.get(0);
    }

    Path path(String name) { return Paths.get(arg(name)).toAbsolutePath(); }

    void run() throws Exception {
        work = path("work");
        classes = path("classes");
        gen = path("gen");
        localRepo = path("local-repo");
        verbose = Boolean.parseBoolean(args.getOrDefault("verbose", List.of("false")).get(0));
        toolHash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(path("self"))));
        Files.createDirectories(work);
        Files.createDirectories(classes);
        if (!Files.exists(path("framework")))
            throw new IllegalStateException(arg("framework") + " is missing: apt-get install -y aapt android-framework-res");

        List<Path> deps = new ArrayList<>();
        for (String s : Files.readString(path("dependencies")).trim().split(File.pathSeparator))
            if (!s.isBlank()) deps.add(Paths.get(s));

        String fingerprint = fingerprint(deps);
        Path fpFile = work.resolve("fingerprint");
        Path apk = work.resolve("resources.ap_");
        Path testConfig = path("test-config");
        Path marker = classes.resolve("META-INF/aar-classes.txt");
        if (Files.exists(fpFile) && Files.readString(fpFile).equals(fingerprint) && Files.exists(apk)
                && Files.exists(testConfig) && Files.exists(marker) && Files.isDirectory(gen)) {
            System.out.println("[android] resources, R and AAR classes are up to date");
            return;
        }
        Files.deleteIfExists(fpFile);

        // 1. AARs: classes into target/classes; res, R.txt, manifest into target/android/aar/KEY
        Map<String, String> resolved = new HashMap<>(); // group:artifact -> version
        List<Aar> aars = new ArrayList<>();
        for (Path d : deps) {
            String[] gav = gav(d);
            if (gav == null) continue;
            resolved.put(gav[0] + ":" + gav[1], gav[2]);
            if (!d.toString().endsWith(".aar")) continue;
            Aar aar = new Aar();
            aar.group = gav[0]; aar.artifact = gav[1]; aar.version = gav[2]; aar.file = d;
            aar.key = gav[0] + "." + gav[1] + "-" + gav[2];
            aar.dir = work.resolve("aar").resolve(aar.key);
            aars.add(aar);
        }
        StringBuilder unpacked = new StringBuilder();
        int fresh = 0;
        boolean classesThere = Files.exists(marker); // else target/classes was emptied: unpack all again
        for (Aar aar : aars) {
            if (unpack(aar, !classesThere)) fresh++;
            unpacked.append(aar.key).append('\n');
            aar.pkg = manifestPackage(aar.dir.resolve("AndroidManifest.xml"));
            readPom(aar);
        }
        Files.createDirectories(marker.getParent());
        Files.writeString(marker, unpacked.toString());
        System.out.println("[android] " + aars.size() + " AARs (" + fresh + " unpacked now)");
        checkVersions(aars, resolved);
        aars = overlayOrder(aars);

        // 2. the framework package with the newer public ids
        Path ext = frameworkExt(path("android-all"), path("framework"));

        // 3. the app's res and manifest, staged for aapt v1
        Path appRes = work.resolve("res-app");
        deleteTree(appRes);
        Files.createDirectories(appRes);
        Set<String> navigation = new TreeSet<>();
        Path res = path("res");
        if (Files.isDirectory(res)) stageAppRes(res, appRes, navigation);
        Path manifest = work.resolve("AndroidManifest.xml");
        writeManifest(path("manifest"), manifest);

        // 4. aapt
        Path rDir = work.resolve("r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", path("framework").toString(), "-I", ext.toString(),
                "-S", appRes.toString()));
        for (Aar aar : aars) if (Files.isDirectory(aar.res())) { cmd.add("-S"); cmd.add(aar.res().toString()); }
        for (String a : args.getOrDefault("assets", List.of())) if (Files.isDirectory(Paths.get(a))) { cmd.add("-A"); cmd.add(a); }
        cmd.addAll(List.of("-F", apk.toString(), "-J", rDir.toString(), "--output-text-symbols", rDir.toString()));
        Files.deleteIfExists(apk);
        aapt(cmd, "link");

        // 5. R classes, BuildConfig, test config
        writeRClasses(rDir.resolve("R.txt"), aars, navigation);
        writeBuildConfig();
        Files.createDirectories(testConfig.getParent());
        Files.writeString(testConfig, "android_merged_manifest=" + esc(manifest) + "\nandroid_resource_apk=" + esc(apk)
                + "\nandroid_custom_package=" + arg("package") + "\n");
        Files.writeString(fpFile, fingerprint);
    }

    static String esc(Path p) { return p.toString().replace("\\", "\\\\").replace(":", "\\:"); }

    // ---------------------------------------------------------------------------------------------- inputs

    /** Changes when any input changes: the class path, the app's res, manifest and assets, the arguments, this tool. */
    String fingerprint(List<Path> deps) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<String> parts = new ArrayList<>();
        new TreeMap<>(args).forEach((k, v) -> parts.add(k + "=" + v));
        for (Path d : deps) parts.add(stat(d));
        parts.add(stat(path("framework")));
        for (String tree : List.of("res", "manifest", "assets"))
            for (String p : args.getOrDefault(tree, List.of())) {
                Path root = Paths.get(p);
                if (!Files.exists(root)) { parts.add("absent " + root); continue; }
                try (Stream<Path> s = Files.walk(root)) {
                    for (Path f : s.sorted().collect(Collectors.toList())) parts.add(stat(f));
                }
            }
        for (String s : parts) md.update((s + "\n").getBytes(StandardCharsets.UTF_8));
        // the tool's own text
        md.update(toolHash.getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(md.digest());
    }

    static String stat(Path p) throws IOException {
        if (!Files.exists(p)) return "absent " + p;
        return p + " " + Files.size(p) + " " + Files.getLastModifiedTime(p).toMillis();
    }

    /** group, artifact, version of a file in the local repository (null for others). */
    String[] gav(Path f) {
        Path abs = f.toAbsolutePath();
        if (!abs.startsWith(localRepo)) return null;
        Path rel = localRepo.relativize(abs);
        int n = rel.getNameCount();
        if (n < 4) return null;
        StringBuilder g = new StringBuilder();
        for (int i = 0; i < n - 3; i++) g.append(i > 0 ? "." : "").append(rel.getName(i));
        return new String[] {g.toString(), rel.getName(n - 3).toString(), rel.getName(n - 2).toString()};
    }

    // ---------------------------------------------------------------------------------------------- AARs

    /** Unpacks one AAR unless it is already unpacked from the same file; true when it did the work. */
    boolean unpack(Aar aar, boolean force) throws Exception {
        Path stamp = aar.dir.resolve("stamp");
        String id = stat(aar.file) + " " + toolHash;
        if (!force && Files.exists(stamp) && Files.readString(stamp).equals(id)) return false;
        deleteTree(aar.dir);
        Files.createDirectories(aar.dir);
        Path raw = aar.dir.resolve("res-raw");
        try (ZipFile zip = new ZipFile(aar.file.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unpackClasses(in, aar.key); }
                } else if (n.startsWith("res/")) {
                    Path out = raw.resolve(n.substring(4)).normalize();
                    if (!out.startsWith(aar.dir)) continue;
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                } else if (n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, aar.dir.resolve(n), StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
        if (Files.isDirectory(raw)) {
            Map<String, String> macros = new HashMap<>();
            try (Stream<Path> s = Files.walk(raw)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                    if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml"))
                        collectMacros(Files.readString(f), macros);
            }
            stageRes(raw, aar.res(), macros, null);
            deleteTree(raw);
        }
        Files.writeString(stamp, id);
        return true;
    }

    /** Copies the classes of a jar into target/classes; META-INF/services files are merged. */
    void unpackClasses(InputStream jar, String key) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("module-info.class") || n.endsWith("/module-info.class")) continue;
            if (n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
            Path out = classes.resolve(n).normalize();
            if (!out.startsWith(classes)) continue;
            Files.createDirectories(out.getParent());
            byte[] data = zin.readAllBytes();
            if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                Set<String> lines = new LinkedHashSet<>(Files.readAllLines(out));
                lines.addAll(Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\\R")));
                Files.write(out, lines);
                continue;
            }
            if (n.endsWith(".kotlin_module") && Files.exists(out) && !Arrays.equals(Files.readAllBytes(out), data))
                out = out.resolveSibling(key + "_" + out.getFileName());
            Files.write(out, data);
            if (e.getLastModifiedTime() != null) Files.setLastModifiedTime(out, FileTime.fromMillis(e.getTime()));
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** The dependencies the AAR's POM names (for the overlay order and the version check). */
    void readPom(Aar aar) {
        Path pom = Paths.get(aar.file.toString().replaceAll("\\.aar$", ".pom"));
        if (!Files.exists(pom)) return;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom.toFile());
            NodeList list = doc.getElementsByTagName("dependency");
            for (int i = 0; i < list.getLength(); i++) {
                Element d = (Element) list.item(i);
                if (d.getParentNode() == null || !"dependencies".equals(d.getParentNode().getNodeName())) continue;
                if (d.getParentNode().getParentNode() == null || !"project".equals(d.getParentNode().getParentNode().getNodeName())) continue;
                String scope = text(d, "scope");
                if ("test".equals(scope)) continue;
                aar.wishes.add(new String[] {text(d, "groupId"), text(d, "artifactId"), text(d, "version")});
            }
        } catch (Exception e) {
            System.out.println("[android] cannot read " + pom + ": " + e);
        }
    }

    static String text(Element e, String child) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && child.equals(n.getNodeName())) return n.getTextContent().trim();
        return null;
    }

    /** Warns where a library resolved below what an AAR's POM asks for (Maven takes the nearest version). */
    void checkVersions(List<Aar> aars, Map<String, String> resolved) {
        List<String> low = new ArrayList<>();
        for (Aar aar : aars)
            for (String[] w : aar.wishes) {
                String have = resolved.get(w[0] + ":" + w[1]);
                if (have == null || w[2] == null || w[2].contains("$")) continue;
                String want = w[2].replaceAll("[\\[\\]()]", "").split(",")[0].trim();
                if (!want.isEmpty() && compareVersions(have, want) < 0)
                    low.add(aar.group + ":" + aar.artifact + " wants " + w[0] + ":" + w[1] + ":" + want + ", resolved " + have);
            }
        if (low.isEmpty()) return;
        System.out.println("[android] WARNING: " + low.size() + " libraries resolved below what an AAR asks for:");
        low.forEach(l -> System.out.println("[android]   " + l));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[.-]"), y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c;
            if (p.matches("\\d+") && q.matches("\\d+")) c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            else if (p.matches("\\d+")) c = 1;        // 1.0.0 > 1.0.0-alpha01
            else if (q.matches("\\d+")) c = -1;
            else c = p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    /** Libraries before the libraries they use, so that an overriding resource wins (aapt: first -S wins). */
    static List<Aar> overlayOrder(List<Aar> aars) {
        Map<String, Aar> byGa = new LinkedHashMap<>();
        for (Aar a : aars) byGa.put(a.group + ":" + a.artifact, a);
        List<Aar> post = new ArrayList<>();
        Set<Aar> seen = new HashSet<>();
        for (Aar a : aars) visit(a, byGa, seen, post);
        Collections.reverse(post);
        return post;
    }

    static void visit(Aar a, Map<String, Aar> byGa, Set<Aar> seen, List<Aar> post) {
        if (!seen.add(a)) return;
        for (String[] w : a.wishes) {
            Aar d = byGa.get(w[0] + ":" + w[1]);
            if (d != null) visit(d, byGa, seen, post);
        }
        post.add(a);
    }

    // ---------------------------------------------------------------------------------------------- res staging

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(String xml, Map<String, String> macros) {
        Matcher m = MACRO.matcher(xml);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }

    /**
     * Copies a res folder for aapt v1. Values: macros inlined, {@code <id>} as item, no format on android: attrs,
     * percent dimens as fractions. Other XML: inline {@code <aapt:attr>} extracted to files, every {@code @id/} a
     * {@code @+id/}. res/navigation* becomes res/xml* (names collected in navigation) and @navigation/ @xml/.
     * Data binding layouts (root {@code <layout>}) are stripped by the data binding layout processor.
     */
    void stageRes(Path from, Path to, Map<String, String> macros, Set<String> navigation) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        for (Path f : files) {
            Path rel = from.relativize(f);
            if (rel.getNameCount() != 2) continue;
            String dir = rel.getName(0).toString(), name = rel.getFileName().toString();
            if (name.startsWith(".")) continue;
            String type = dir.split("-")[0];
            if (type.equals("navigation")) {
                dir = "xml" + dir.substring("navigation".length());
                if (navigation != null) navigation.add(name.replaceAll("\\..*$", ""));
            }
            Path out = to.resolve(dir).resolve(name);
            Files.createDirectories(out.getParent());
            if (!name.endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
            String xml = Files.readString(f);
            if (type.equals("values")) {
                xml = rewriteValues(xml, macros);
            } else {
                if (type.startsWith("layout") && isDataBindingLayout(xml)) {
                    xml = stripDataBinding(f, out);
                }
                xml = rewriteXml(xml, macros);
                if (xml.contains(AAPT_NS)) { extractInline(xml, out); continue; }
            }
            Files.writeString(out, xml);
        }
    }

    static String replaceMacros(String xml, Map<String, String> macros) {
        if (!xml.contains("@macro/")) return xml;
        for (int round = 0; round < 5 && xml.contains("@macro/"); round++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            xml = sb.toString();
        }
        return xml;
    }

    static String rewriteValues(String xml, Map<String, String> macros) {
        xml = MACRO.matcher(xml).replaceAll("");
        xml = replaceMacros(xml, macros);
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        Matcher m = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        m.appendTail(sb);
        return sb.toString();
    }

    static String rewriteXml(String xml, Map<String, String> macros) {
        xml = replaceMacros(xml, macros);
        xml = xml.replace("=\"@id/", "=\"@+id/");
        xml = xml.replace("\"@navigation/", "\"@xml/");
        return xml;
    }

    static boolean isDataBindingLayout(String xml) {
        return Pattern.compile("^(\\s|<\\?[^>]*\\?>|<!--.*?-->)*<layout[\\s>]", Pattern.DOTALL).matcher(xml).find();
    }

    LayoutXmlProcessor layoutProcessor;

    /** The stripped layout as the data binding compiler writes it (tags layout/NAME_0, binding_N). */
    String stripDataBinding(Path in, Path out) throws Exception {
        if (layoutProcessor == null) {
            JavaFileWriter none = new JavaFileWriter() {
                @Override public void writeToFile(String canonicalName, String contents) {}
                @Override public void deleteFile(String canonicalName) {}
            };
            layoutProcessor = new LayoutXmlProcessor(arg("package"), none, f -> f, true);
        }
        Path base = in.getParent().getParent();
        Path tmp = out.resolveSibling(out.getFileName() + ".stripped");
        if (!layoutProcessor.processSingleFile(RelativizableFile.fromAbsoluteFile(in.toFile(), base.toFile()), tmp.toFile(), false, true)
                || !Files.exists(tmp))
            throw new IllegalStateException("data binding layout not processed: " + in);
        String xml = Files.readString(tmp);
        Files.delete(tmp);
        return xml;
    }

    /** Extracts each {@code <aapt:attr name="x">child</aapt:attr>} to its own file NAME__N.xml, as aapt2 does. */
    static void extractInline(String xml, Path out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        String base = out.getFileName().toString().replaceAll("\\.xml$", "");
        String type = out.getParent().getFileName().toString().split("-")[0];
        NodeList list = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        List<Element> attrs = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) attrs.add((Element) list.item(i));
        int n = 0;
        for (Element attr : attrs) {
            if (attr.getParentNode() == null) continue;
            Element child = null;
            for (Node c = attr.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { child = (Element) c; break; }
            if (child == null) continue;
            String name = base + "__" + n++;
            Document inner = f.newDocumentBuilder().newDocument();
            Element root = (Element) inner.importNode(child, true);
            inner.appendChild(root);
            NamedNodeMap rootAttrs = doc.getDocumentElement().getAttributes();
            for (int i = 0; i < rootAttrs.getLength(); i++) {
                Attr a = (Attr) rootAttrs.item(i);
                if (XMLNS.equals(a.getNamespaceURI()) && !AAPT_NS.equals(a.getValue()) && !root.hasAttributeNS(XMLNS, a.getLocalName()))
                    root.setAttributeNS(XMLNS, a.getName(), a.getValue());
            }
            extractInline(serialize(inner), out.resolveSibling(name + ".xml"));
            Element parent = (Element) attr.getParentNode();
            String attrName = attr.getAttribute("name");
            int colon = attrName.indexOf(':');
            String uri = colon < 0 ? null : parent.lookupNamespaceURI(attrName.substring(0, colon));
            if (uri == null && colon > 0) uri = doc.getDocumentElement().lookupNamespaceURI(attrName.substring(0, colon));
            parent.setAttributeNS(uri, attrName, "@" + type + "/" + name);
            parent.removeChild(attr);
        }
        Element root = doc.getDocumentElement();
        if (root.hasAttributeNS(XMLNS, "aapt")) root.removeAttributeNS(XMLNS, "aapt");
        Files.writeString(out, serialize(doc));
    }

    static String serialize(Document doc) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    void stageAppRes(Path res, Path to, Set<String> navigation) throws Exception {
        Map<String, String> macros = new HashMap<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml"))
                    collectMacros(Files.readString(f), macros);
        }
        stageRes(res, to, macros, navigation);
    }

    // ---------------------------------------------------------------------------------------------- manifest

    void writeManifest(Path source, Path out) throws IOException {
        String pkg = arg("package");
        String xml = Files.exists(source) ? Files.readString(source)
                : "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\">\n    <application/>\n</manifest>\n";
        xml = xml.replace("${applicationId}", arg("application-id"));
        xml = xml.replaceAll("(?s)<uses-sdk[^>]*?/>|<uses-sdk[^>]*?>.*?</uses-sdk>", "");
        Matcher m = Pattern.compile("<manifest\\b[^>]*>", Pattern.DOTALL).matcher(xml);
        if (!m.find()) throw new IllegalStateException("no <manifest> in " + source);
        String open = m.group();
        if (!open.contains("xmlns:android")) open = open.replaceFirst("<manifest", "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\"");
        if (!Pattern.compile("\\spackage\\s*=").matcher(open).find()) open = open.replaceFirst("<manifest", "<manifest package=\"" + pkg + "\"");
        String code = buildConfigValue("VERSION_CODE"), name = buildConfigValue("VERSION_NAME");
        if (code != null && !open.contains("android:versionCode")) open = open.replaceFirst("<manifest", "<manifest android:versionCode=\"" + code + "\"");
        if (name != null && !open.contains("android:versionName")) open = open.replaceFirst("<manifest", "<manifest android:versionName=\"" + name + "\"");
        String sdk = "\n    <uses-sdk android:minSdkVersion=\"" + arg("min-sdk") + "\" android:targetSdkVersion=\"" + arg("target-sdk") + "\"/>";
        xml = xml.substring(0, m.start()) + open + sdk + xml.substring(m.end());
        Files.writeString(out, xml);
    }

    String buildConfigValue(String field) {
        for (String s : args.getOrDefault("build-config", List.of()))
            if (s.startsWith(field + "=")) return s.substring(s.indexOf(':') + 1);
        return null;
    }

    // ---------------------------------------------------------------------------------------------- framework ids

    /**
     * framework-ext.apk: a second package "android" holding every public android.R id of android-all that the
     * API 29 framework-res.apk lacks, with its real id (so SDK 35 resolves it at run time).
     */
    Path frameworkExt(Path androidAll, Path framework) throws Exception {
        Path dir = work.resolve("framework-ext");
        Path apk = work.resolve("framework-ext.apk");
        Path stamp = dir.resolve("stamp");
        String id = stat(androidAll) + "|" + stat(framework) + "|" + toolHash;
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(id)) return apk;
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));

        Set<String> known = new HashSet<>();
        Process p;
        try {
            p = new ProcessBuilder("aapt", "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run aapt: apt-get install -y aapt android-framework-res", e);
        }
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+?):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();

        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int count = 0;
        try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, ClassLoader.getPlatformClassLoader())) {
            Class<?> r = cl.loadClass("android.R");
            for (Class<?> c : r.getClasses()) {
                String type = c.getSimpleName();
                if (type.equals("styleable")) continue;
                Map<Integer, Integer> typeBytes = new HashMap<>();
                List<Field> fields = new ArrayList<>();
                for (Field fl : c.getFields())
                    if (Modifier.isStatic(fl.getModifiers()) && fl.getType() == int.class) {
                        fields.add(fl);
                        typeBytes.merge((fl.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                    }
                if (fields.isEmpty()) continue;
                int main = Collections.max(typeBytes.entrySet(), Map.Entry.comparingByValue()).getKey();
                for (Field fl : fields) {
                    int v = fl.getInt(null);
                    if (((v >> 16) & 0xff) != main) continue; // staged ids: aapt v1 allows one type id per type
                    String name = type.equals("style") ? fl.getName().replace('_', '.') : fl.getName();
                    if (known.contains(type + "/" + name)) continue;
                    String def = definition(type, name);
                    if (def == null) continue;
                    values.append("  ").append(def).append('\n');
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, v));
                    count++;
                }
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.deleteIfExists(apk);
        aapt(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), "framework-ext");
        Files.writeString(stamp, id);
        System.out.println("[android] framework-ext.apk: " + count + " newer public framework ids");
        return apk;
    }

    static String definition(String type, String name) {
        switch (type) {
            case "attr": return "<attr name=\"" + name + "\"/>";
            case "id": return "<item type=\"id\" name=\"" + name + "\"/>";
            case "style": return "<style name=\"" + name + "\"/>";
            case "string": return "<string name=\"" + name + "\">" + name + "</string>";
            case "color": return "<color name=\"" + name + "\">#ff000000</color>";
            case "dimen": return "<dimen name=\"" + name + "\">0dp</dimen>";
            case "integer": return "<integer name=\"" + name + "\">0</integer>";
            case "bool": return "<bool name=\"" + name + "\">false</bool>";
            case "drawable": return "<drawable name=\"" + name + "\">#00000000</drawable>";
            case "array": return "<array name=\"" + name + "\"/>";
            case "fraction": return "<item type=\"fraction\" name=\"" + name + "\">0%</item>";
            default: return null; // file resources (layouts, animations ...) are not referenced from library res
        }
    }

    // ---------------------------------------------------------------------------------------------- aapt

    static final Pattern NOISE = Pattern.compile(
            "ResourceType|entry count inconsistent|Package not found for resource|has no default translation"
            + "|is not translated|No comment for public symbol|^\\s*$|Unable to add '.*': file already in archive"
            + "|^\\s*\\(try the '-f' option\\)|^Including resources from package|^applyFileOverlay for");

    void aapt(List<String> cmd, String what) throws Exception {
        Process p;
        try {
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run aapt: apt-get install -y aapt android-framework-res", e);
        }
        List<String> shown = new ArrayList<>();
        int hidden = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (verbose || !NOISE.matcher(line).find()) shown.add(line); else hidden++;
            }
        }
        int rc = p.waitFor();
        List<String> errors = shown.stream().filter(l -> !l.toLowerCase(Locale.ROOT).contains("warning")).collect(Collectors.toList());
        List<String> warnings = shown.stream().filter(l -> l.toLowerCase(Locale.ROOT).contains("warning")).collect(Collectors.toList());
        List<String> appWarnings = warnings.stream().filter(l -> l.contains(work.resolve("res-app").toString())).collect(Collectors.toList());
        if (rc != 0) {
            shown.forEach(l -> System.out.println("[aapt] " + l));
            throw new IllegalStateException("aapt " + what + " failed (exit " + rc + ")");
        }
        (verbose ? shown : appWarnings).forEach(l -> System.out.println("[aapt] " + l));
        if (!verbose) errors.stream().limit(40).forEach(l -> System.out.println("[aapt] " + l));
        if (verbose) return;
        int other = warnings.size() - appWarnings.size();
        if (hidden + other > 0)
            System.out.println("[android] aapt " + what + ": " + (hidden + other) + " library/framework warnings hidden (-Dandroid.verbose=true shows them)");
    }

    // ---------------------------------------------------------------------------------------------- R, BuildConfig

    /** type -> name -> line value ("0x7f..." or "{ ... }" for styleable arrays) */
    static Map<String, Map<String, String>> readSymbols(Path rTxt) throws IOException {
        Map<String, Map<String, String>> symbols = new TreeMap<>();
        if (!Files.exists(rTxt)) return symbols;
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.trim().split("\\s+", 4);
            if (p.length < 4) continue;
            String key = p[0].equals("int[]") ? "[]" + p[2] : p[2];
            symbols.computeIfAbsent(p[1], k -> new LinkedHashMap<>()).put(key, p[3]);
        }
        return symbols;
    }

    void writeRClasses(Path rTxt, List<Aar> aars, Set<String> navigation) throws IOException {
        Map<String, Map<String, String>> app = readSymbols(rTxt);
        for (Aar aar : aars) navigation.addAll(readSymbols(aar.dir.resolve("R.txt")).getOrDefault("navigation", Map.of()).keySet());
        if (!navigation.isEmpty()) {
            Map<String, String> nav = new LinkedHashMap<>();
            for (String n : navigation) if (app.getOrDefault("xml", Map.of()).containsKey(n)) nav.put(n, app.get("xml").get(n));
            app.put("navigation", nav);
        }
        Map<String, Set<String>> written = new TreeMap<>();
        deleteTree(gen);
        String pkg = arg("package");
        writeR(pkg, app);
        written.put(pkg, Set.of());
        for (String extra : args.getOrDefault("extra-r-packages", List.of()))
            for (String p : extra.split("[,\\s]+"))
                if (!p.isBlank() && written.put(p, Set.of()) == null) writeR(p, app);

        // library packages: the symbols of their R.txt, with the app's ids
        Map<String, Map<String, Map<String, String>>> libs = new TreeMap<>();
        int missing = 0;
        for (Aar aar : aars) {
            if (aar.pkg == null || written.containsKey(aar.pkg)) continue;
            Map<String, Map<String, String>> own = readSymbols(aar.dir.resolve("R.txt"));
            if (own.isEmpty()) continue;
            Map<String, Map<String, String>> lib = libs.computeIfAbsent(aar.pkg, k -> new TreeMap<>());
            for (var t : own.entrySet())
                for (String name : t.getValue().keySet()) {
                    String v = app.getOrDefault(t.getKey(), Map.of()).get(name);
                    if (v == null) { missing++; continue; }
                    lib.computeIfAbsent(t.getKey(), k -> new LinkedHashMap<>()).put(name, v);
                }
        }
        for (var e : libs.entrySet()) writeR(e.getKey(), e.getValue());
        System.out.println("[android] R classes: " + pkg + " and " + libs.size() + " library packages"
                + (missing > 0 ? " (" + missing + " library symbols without a linked resource left out)" : ""));
    }

    void writeR(String pkg, Map<String, Map<String, String>> symbols) throws IOException {
        StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidResources.java from aapt's symbols. Do not edit. */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (var t : symbols.entrySet()) {
            sb.append("    public static final class ").append(t.getKey()).append(" {\n");
            for (var s : t.getValue().entrySet()) {
                String name = s.getKey();
                if (name.startsWith("[]")) sb.append("        public static final int[] ").append(name.substring(2)).append(" = ").append(s.getValue()).append(";\n");
                else sb.append("        public static final int ").append(name).append(" = ").append(s.getValue()).append(";\n");
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb);
    }

    void writeBuildConfig() throws IOException {
        String pkg = arg("package");
        StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidResources.java from pom.xml. Do not edit. */\npackage ")
                .append(pkg).append(";\n\npublic final class BuildConfig {\n");
        for (String s : args.getOrDefault("build-config", List.of())) {
            String name = s.substring(0, s.indexOf('=')), rest = s.substring(s.indexOf('=') + 1);
            String type = rest.substring(0, rest.indexOf(':')), value = rest.substring(rest.indexOf(':') + 1);
            if (type.equals("String")) value = "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            sb.append("    public static final ").append(type).append(' ').append(name).append(" = ").append(value).append(";\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("BuildConfig.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb);
    }

    // ---------------------------------------------------------------------------------------------- files

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
