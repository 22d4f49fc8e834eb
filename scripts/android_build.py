#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unzips each AAR that maven-dependency-plugin copied to target/aar-files; their classes.jar and libs/*.jar
   go into target/classes, so javac, kotlinc and surefire see them.
2. Runs Debian's aapt over the app's res and every AAR's res (after the rewrites aapt 1 needs) and writes
   com.fenvefen.R, one R per library (only that library's names, with the merged ids), and the resource apk
   that Robolectric loads, with the app's assets.
3. Writes com/android/tools/test_config.properties for Robolectric.
4. Lays out target/kotlin-src: links to every source under src/main/java but the files that pom.xml leaves
   out of the compile (maven-compiler-plugin's excludes), so that kotlinc leaves out the same files.
"""
import filecmp
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(ROOT, "target")
AAR_FILES = os.path.join(TARGET, "aar-files")
AARS = os.path.join(TARGET, "aars")
CLASSES = os.path.join(TARGET, "classes")
R_SOURCES = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
PACKAGE = "com.fenvefen"


def unpack_aars():
    """Returns (package, res dir or None, R.txt or None) for each AAR."""
    shutil.rmtree(AARS, ignore_errors=True)
    os.makedirs(CLASSES, exist_ok=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(AAR_FILES, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(AARS, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if not entry.endswith("/") and not entry.startswith("META-INF/"):
                            z.extract(entry, CLASSES)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        rtxt = os.path.join(out, "R.txt")
        libs.append((package, rewrite_res(res) if has_files(res) else None,
                     rtxt if os.path.exists(rtxt) and os.path.getsize(rtxt) else None))
    # Each build copies the AARs anew; leaving none behind keeps a changed version from going stale.
    shutil.rmtree(AAR_FILES, ignore_errors=True)
    return libs


def has_files(folder):
    return os.path.isdir(folder) and any(files for _, _, files in os.walk(folder))


def rewrite_res(res):
    """aapt 1 rejects some XML that the AARs' own tool accepted; these rewrites keep the meaning."""
    copy = res + "-aapt"
    shutil.copytree(res, copy)
    for folder, _, files in os.walk(copy):
        values = os.path.basename(folder).startswith("values")
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(folder, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            if not values:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
    return copy


def run_aapt(libs):
    gen = os.path.join(TARGET, "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", gen, "--output-text-symbols", gen,
           "-F", os.path.join(TARGET, "resources.ap_")]
    if os.path.isdir(APP_RES):
        cmd += ["-S", APP_RES]
    for _, res, _ in libs:
        if res:
            cmd += ["-S", res]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    subprocess.run(cmd, check=True)
    write_if_changed(os.path.join(gen, *PACKAGE.split("."), "R.java"),
                     os.path.join(R_SOURCES, *PACKAGE.split("."), "R.java"))
    return os.path.join(gen, "R.txt")


def write_if_changed(src, dest):
    """Keeps R.java's time stamp when its text is the same, so the compiler's view of it stays steady."""
    if os.path.exists(dest) and filecmp.cmp(src, dest, shallow=False):
        return
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    shutil.copyfile(src, dest)


def read_symbols(rtxt):
    symbols = {}
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(libs, merged_rtxt):
    merged = read_symbols(merged_rtxt)
    done = {PACKAGE}
    for package, _, rtxt in libs:
        if not rtxt or package in done:
            continue
        done.add(package)
        by_type = {}
        for (kind, name), (jtype, _) in sorted(read_symbols(rtxt).items()):
            value = merged.get((kind, name), (jtype, "{ }" if jtype == "int[]" else "0"))[1]
            by_type.setdefault(kind, []).append("    public static %s %s = %s;" % (jtype, name, value))
        body = "".join("  public static final class %s {\n%s\n  }\n" % (kind, "\n".join(fields))
                       for kind, fields in sorted(by_type.items()))
        text = "/* Written by scripts/android_build.py from the merged resource table. */\npackage %s;\n\npublic final class R {\n%s}\n" % (package, body)
        dest = os.path.join(R_SOURCES, *package.split("."), "R.java")
        if not os.path.exists(dest) or open(dest, encoding="utf-8").read() != text:
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            open(dest, "w", encoding="utf-8").write(text)


def write_test_config():
    folder = os.path.join(TARGET, "test-config", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_custom_package=%s\n" % PACKAGE)


def link_kotlin_sources():
    pom = open(os.path.join(ROOT, "pom.xml"), encoding="utf-8").read()
    left_out = set(re.findall(r"<exclude>([^<]+)</exclude>", pom))
    src = os.path.join(ROOT, "src", "main", "java")
    out = os.path.join(TARGET, "kotlin-src")
    shutil.rmtree(out, ignore_errors=True)
    for folder, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), src)
            if rel in left_out or not f.endswith((".kt", ".java")):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.join(folder, f), dest)


if __name__ == "__main__":
    libraries = unpack_aars()
    write_library_r(libraries, run_aapt(libraries))
    write_test_config()
    link_kotlin_sources()
