#!/usr/bin/env python3
"""Android steps that Maven has no plugin for, run in generate-sources (see pom.xml).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes.jar and
   libs/*.jar go into target/classes (androidx.test ones into target/test-classes), and its res
   is patched where aapt v1 rejects what was written for aapt2.
2. Runs Debian's aapt over the app's res and the libraries' res: R sources and the resource .ap_.
3. Writes com/android/tools/test_config.properties, which tells Robolectric where they are.
"""
import glob, os, re, shutil, subprocess, zipfile

T = "target"
PKG = "gps.navigation.maps.directions.location.finder.pro"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def patch_res(res):
    ids, declared = set(), set()
    for path in glob.glob(os.path.join(res, "**", "*.xml"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)
        ids.update(re.findall(r"@\+id/([A-Za-z0-9_]+)", new))
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', new))
            declared.update(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', new))
    missing = sorted(ids - declared)
    if missing:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_forward_ids.xml"), "w") as f:
            f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in missing)
                    + "</resources>\n")


def unpack_aars():
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar", name)
        classes = os.path.join(T, "test-classes" if name.startswith("androidx.test") else "classes")
        if not os.path.exists(os.path.join(out, ".done")):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, "res")):
                patch_res(os.path.join(out, "res"))
            open(os.path.join(out, ".done"), "w").close()
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/MANIFEST")])
        if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
        rtxt = os.path.join(out, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    return res_dirs, packages


def aapt(res_dirs, packages):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    extra = sorted(set(p for p in packages if p != PKG))
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    cmd += ["-J", gen, "-F", os.path.join(T, "app-resources.ap_")]
    subprocess.run(cmd, check=True)


def robolectric_config():
    base = os.path.abspath(".")
    conf = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s/src/main/AndroidManifest.xml\n" % base)
        f.write("android_merged_assets=%s/src/main/assets\n" % base)
        f.write("android_resource_apk=%s/%s/app-resources.ap_\n" % (base, T))
        f.write("android_custom_package=%s\n" % PKG)


aapt(*unpack_aars())
robolectric_config()
