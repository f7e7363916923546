#!/usr/bin/env python3
"""Android resource step of the Maven build (there is no Android SDK here).

Unpacks the AARs that Maven copied (classes into the class folders, res/ and R.txt aside),
filters the libraries' res/ so that Debian's aapt v1 links them against API 29's framework-res,
runs aapt to make the app's R, the resource apk and R.txt, writes each library package's R from
its own R.txt with the values aapt assigned, and writes the file that tells Robolectric where
the manifest and resources are.
Usage: resources.py BASEDIR TARGETDIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29
# Libraries whose resources win over the others (after the app's own).
FIRST = ["material", "constraintlayout", "appcompat"]

base, target = sys.argv[1], sys.argv[2]
aar_dir = os.path.join(target, "aars")
lib_dir = os.path.join(target, "aar-res")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")


def unpack(aar, into):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(lib_dir, name)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                jar = os.path.join(out, entry.replace("/", "_"))
                os.makedirs(out, exist_ok=True)
                with open(jar, "wb") as f:
                    f.write(z.read(entry))
                with zipfile.ZipFile(jar) as j:
                    for c in j.namelist():
                        if not c.endswith("/") and (not c.startswith("META-INF/") or c.endswith(".kotlin_module")):
                            j.extract(c, into)
            elif entry.startswith("res/") or entry in ("R.txt", "AndroidManifest.xml"):
                if not entry.endswith("/"):
                    z.extract(entry, out)
    return name


def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", dump))


ATTR_RE = re.compile(r'\s+android:(\w+)="[^"]*"')


def filter_res(src, dst, known, macros, formats):
    """Copies one library's res/ into dst in a form aapt v1 accepts."""
    for folder in sorted(os.listdir(src)):
        quals = folder.split("-")[1:]
        if any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) > MAX_API for q in quals):
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for fname in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, fname)
            out = os.path.join(dst, folder, fname)
            if not fname.endswith(".xml"):
                shutil.copy(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if folder.startswith("values"):
                text = filter_values(text, known, formats)
            else:
                text = ATTR_RE.sub(lambda m: m.group(0) if m.group(1) in known else "", text)
                if folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
            text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
            open(out, "w", encoding="utf-8").write(text)


def filter_values(text, known, formats):
    text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r'<id name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def unknown(name):
        return name.startswith("android:") and name[8:] not in known

    # Style items that set an attribute API 29 lacks
    text = re.sub(r'<item name="(android:\w+)"[^>]*>.*?</item>',
                  lambda m: "" if unknown(m.group(1)) else m.group(0), text, flags=re.S)
    text = re.sub(r'<item name="(android:\w+)"[^>]*/>',
                  lambda m: "" if unknown(m.group(1)) else m.group(0), text)

    def parse(a):
        attrs = dict(re.findall(r'(\w+)="([^"]*)"', a.group(1)))
        return attrs, a.group(2)

    def render(attrs, end):
        return "<attr %s%s>" % (" ".join('%s="%s"' % kv for kv in attrs.items()), end)

    def repeat(attrs):
        """An attr format that another library already defined is given only once."""
        if "format" in attrs:
            if attrs["name"] in formats:
                del attrs["format"]
            else:
                formats.add(attrs["name"])

    def styleable(m):
        seen = set()

        def attr(a):
            attrs, end = parse(a)
            name = attrs.get("name", "")
            if name in seen:
                return "" if end == "/" else a.group(0)
            seen.add(name)
            if name.startswith("android:"):
                attrs.pop("format", None)
                if unknown(name):
                    attrs["name"] = "android_" + name[8:]
                    attrs["format"] = "float"
                    repeat(attrs)
            else:
                repeat(attrs)
            return render(attrs, end)
        return m.group(1) + re.sub(r"<attr\b([^>]*?)(/?)>", attr, m.group(2)) + m.group(3)

    text = re.sub(r"(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)
    # Top-level attrs defined again by another library

    def top(a):
        attrs, end = parse(a)
        repeat(attrs)
        return render(attrs, end)
    parts = re.split(r"(<declare-styleable.*?</declare-styleable>)", text, flags=re.S)
    for i in range(0, len(parts), 2):
        parts[i] = re.sub(r"<attr\b([^>]*?)(/?)>", top, parts[i])
    text = "".join(parts)
    text = re.sub(r'<dimen name="(\w+)"([^>]*)>\s*([-\d.]+%)\s*</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\3</item>', text)
    # A dimen that is a plain number is a float item
    text = re.sub(r'<dimen name="(\w+)"([^>]*)>\s*(-?[\d.]+)\s*</dimen>',
                  r'<item type="dimen" format="float" name="\1">\3</item>', text)
    return text


def read_symbols(path):
    """R.txt lines: '<type> <class> <name> <value>'."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, values, gen):
    classes_ = {}
    for (cls, name) in names:
        if (cls, name) in values:
            classes_.setdefault(cls, []).append((name, values[(cls, name)]))
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for cls in sorted(classes_):
            f.write("    public static final class %s {\n" % cls)
            for name, (jtype, value) in sorted(classes_[cls]):
                if jtype == "int[]":
                    value = "new int[] " + value
                f.write("        public static %s %s = %s;\n" % (jtype, name, value))
            f.write("    }\n")
        f.write("}\n")


def main():
    main_aars = sorted(os.listdir(os.path.join(aar_dir, "main")))
    all_aars = sorted(os.listdir(os.path.join(aar_dir, "all")))
    stamp = os.path.join(lib_dir, "stamp")
    if not os.path.exists(stamp) or open(stamp).read() != "\n".join(all_aars):
        shutil.rmtree(lib_dir, ignore_errors=True)
        os.makedirs(lib_dir)
        for aar in all_aars:
            into = classes if aar in main_aars else test_classes
            unpack(os.path.join(aar_dir, "all", aar), into)
        known = framework_attrs()
        libs = [d for d in sorted(os.listdir(lib_dir)) if os.path.isdir(os.path.join(lib_dir, d, "res"))]
        macros = {}
        for lib in libs:
            for root, _, files in os.walk(os.path.join(lib_dir, lib, "res")):
                for fname in files:
                    if fname.endswith(".xml") and os.path.basename(root).startswith("values"):
                        text = open(os.path.join(root, fname), encoding="utf-8").read()
                        macros.update(re.findall(r'<macro name="(\w+)">(.*?)</macro>', text, flags=re.S))
        for key in list(macros):
            while "@macro/" in macros[key]:
                macros[key] = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], macros[key])
        formats = set()
        order = sorted(libs, key=lambda l: next((i for i, f in enumerate(FIRST) if l.startswith(f)), len(FIRST)))
        # aapt reads the last -S first: the first definition of an attr it meets keeps its format
        for lib in reversed(order):
            filter_res(os.path.join(lib_dir, lib, "res"), os.path.join(lib_dir, lib, "filtered"), known, macros, formats)
        with open(os.path.join(lib_dir, "order"), "w") as f:
            f.write("\n".join(order))
        with open(stamp, "w") as f:
            f.write("\n".join(all_aars))
    order = open(os.path.join(lib_dir, "order")).read().split("\n")

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir = os.path.join(target, "r-symbols")
    os.makedirs(symbols_dir, exist_ok=True)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
           "-S", os.path.join(base, "src", "main", "res")]
    for lib in order:
        cmd += ["-S", os.path.join(lib_dir, lib, "filtered")]
    cmd += ["-J", gen, "-F", apk, "--output-text-symbols", symbols_dir]
    if subprocess.run(cmd).returncode != 0:
        sys.exit("aapt failed")

    values = read_symbols(os.path.join(symbols_dir, "R.txt"))
    for lib in order:
        rtxt = os.path.join(lib_dir, lib, "R.txt")
        man = os.path.join(lib_dir, lib, "AndroidManifest.xml")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) and os.path.exists(man):
            package = re.search(r'package="([\w.]+)"', open(man, encoding="utf-8").read()).group(1)
            write_r(package, read_symbols(rtxt).keys(), values, gen)

    props = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.torteren.hiveproxy\n"
                % (manifest, apk))


main()
