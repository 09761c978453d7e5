#!/usr/bin/env python3
"""Android build steps Maven lacks, run at `initialize` (see pom.xml and README):
unpacks each AAR's classes into target/classes and its res/ for aapt, rewrites android.support names
to their androidx twins (as jetifier does), runs Debian's aapt v1 for resources.apk and R, writes the
R classes and Robolectric's test_config.properties."""
import hashlib, os, re, shutil, struct, subprocess, sys, zipfile

BASE = sys.argv[1]
TARGET = os.path.join(BASE, 'target')
ANDROID = os.path.join(TARGET, 'android')
CLASSES = os.path.join(TARGET, 'classes')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP = 'com.welvavan.fuyou'
PROJECT_PACKAGES = [APP, 'com.talratra.axe', 'com.xys.common', 'com.xys.home', 'com.xys.know', 'com.xys.mine', 'com.xys.video']
KEEP_R = {'androidx.cardview'}  # src/main/java/androidx/cardview/R.java is a first-commit file

JETIFY = [(re.compile(p.encode()), r.encode()) for p, r in [
    (r'android([/.])support\1annotation\1', r'androidx\1annotation\1'),
    (r'android([/.])support\1v4\1app\1(ActivityCompat|ActivityOptionsCompat)(?![\w$])', r'androidx\1core\1app\1\2'),
    (r'android([/.])support\1v4\1content\1ContextCompat(?![\w$])', r'androidx\1core\1content\1ContextCompat'),
    (r'android([/.])support\1v4\1app\1Fragment(?![\w$])', r'androidx\1fragment\1app\1Fragment'),
    (r'org/jetbrains/kotlin/com/intellij/', r'com/intellij/'),
]]


def rewrite_class(data):
    """Rewrites the Utf8 entries of a class file's constant pool."""
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, pos = 1, 10
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n]
            for p, r in JETIFY:
                s = p.sub(r, s)
            out += bytes([1]) + struct.pack('>H', len(s)) + s
            pos += 3 + n
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def jetify_jar(src, dst):
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item.filename)
            if item.filename.endswith('.class'):
                data = rewrite_class(data)
            zout.writestr(item, data)


def unpack_classes(jar, into=CLASSES):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if (name.endswith('.class') and not name.startswith('META-INF/')) or name.endswith('.kotlin_module'):
                path = os.path.join(into, name)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = z.read(name)
                with open(path, 'wb') as f:
                    f.write(rewrite_class(data) if name.endswith('.class') else data)


def fix_res(res):
    """aapt v1 reads no aapt2-only syntax: rewrite it in the unpacked copy."""
    macros = {}
    for root, _, files in os.walk(res):
        for fn in files:
            p = os.path.join(root, fn)
            if fn.endswith('.xml'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
    for root, _, files in os.walk(res):
        for fn in files:
            p = os.path.join(root, fn)
            if not fn.endswith('.xml'):
                continue
            s = original = open(p, encoding='utf-8').read()
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', s)
            s = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r'<attr \1', s)
            s = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', s)
            if not os.path.basename(root).startswith('values'):
                s = re.sub(r'"@id/', '"@+id/', s)
            if s != original:
                open(p, 'w', encoding='utf-8').write(s)


def aar_package(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)


def framework_overlay(res_dirs):
    """An apk of package `android` with the public framework names newer than Debian's API 29
    framework-res, at their real ids (read from android-all's android.R classes)."""
    used = {}
    for d in res_dirs:
        for root, _, files in os.walk(d):
            for fn in files:
                if fn.endswith('.xml'):
                    s = open(os.path.join(root, fn), encoding='utf-8').read()
                    for t, n in re.findall(r'[@?]android:(\w+)/(\w+)', s):
                        used.setdefault(t, set()).add(n)
                    for n in re.findall(r'(?:<item name="|\s)android:(\w+)', s):
                        used.setdefault('attr', set()).add(n)
    have = set()
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    for t, n in re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\w+)', dump):
        have.add((t, n))
    android_all = [p for p in CLASSPATH if 'android-all' in p][0]
    public = []
    for t, names in sorted(used.items()):
        missing = sorted(n for n in names if (t, n) not in have)
        if not missing:
            continue
        out = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$' + t], capture_output=True, text=True).stdout
        ids = dict(re.findall(r'int (\w+) = (-?\d+);', out))
        public += [(t, n, int(ids[n])) for n in missing if n in ids]
    d = os.path.join(ANDROID, 'overlay')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, 'res', 'values'))
    decl = {'attr': '<attr name="%s"/>', 'color': '<color name="%s">#0000</color>', 'dimen': '<dimen name="%s">0dp</dimen>',
            'string': '<string name="%s"></string>', 'style': '<style name="%s"/>', 'integer': '<integer name="%s">0</integer>'}
    with open(os.path.join(d, 'res', 'values', 'public.xml'), 'w') as f:
        f.write('<resources>\n')
        for t, n, i in public:
            f.write((decl.get(t, '<item type="' + t + '" name="%s"/>') % n) + '\n')
            f.write('<public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, i))
        f.write('</resources>\n')
    with open(os.path.join(d, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    apk = os.path.join(ANDROID, 'overlay.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'), '-S', os.path.join(d, 'res'),
                    '-F', apk], check=True)
    return apk


def read_symbols(path):
    syms = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            syms[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return syms


def write_r(package, symbols, app_symbols):
    lines = ['package %s;' % package, '', 'public final class R {']
    for t in sorted({t for t, _ in symbols}):
        lines.append('  public static final class %s {' % t)
        for (tt, n), (kind, _) in sorted(symbols.items()):
            if tt != t or (tt, n) not in app_symbols:
                continue
            kind, value = app_symbols[(tt, n)]
            lines.append('    public static final %s %s = %s;' % (kind, n, value))
        lines.append('  }')
    lines.append('}')
    d = os.path.join(ANDROID, 'r', *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def install_compiler():
    """arouter-compiler, jetified, where kapt's annotationProcessorPaths finds it."""
    d = os.path.expanduser('~/.m2/repository/local/jetified/arouter-compiler/1.5.2')
    os.makedirs(d, exist_ok=True)
    jetify_jar(os.path.join(ANDROID, 'tools', 'arouter-compiler-1.5.2.jar'), os.path.join(d, 'arouter-compiler-1.5.2.jar'))
    open(os.path.join(d, 'arouter-compiler-1.5.2.pom'), 'w').write(
        '<project><modelVersion>4.0.0</modelVersion><groupId>local.jetified</groupId>'
        '<artifactId>arouter-compiler</artifactId><version>1.5.2</version></project>\n')


def main():
    global CLASSPATH
    CLASSPATH = open(os.path.join(ANDROID, 'classpath.txt')).read().strip().split(os.pathsep)
    tools = os.path.join(ANDROID, 'tools')
    ext = [f for f in os.listdir(tools) if f.startswith('kotlin-android-extensions')][0]
    jetify_jar(os.path.join(tools, ext), os.path.join(tools, ext + '.tmp'))
    os.replace(os.path.join(tools, ext + '.tmp'), os.path.join(tools, ext))
    install_compiler()

    aars = [p for p in CLASSPATH if p.endswith('.aar')]
    stamp = hashlib.sha1('\n'.join(aars).encode()).hexdigest()
    unpacked = os.path.join(ANDROID, 'aar')
    stamp_file = os.path.join(unpacked, 'stamp')
    fresh = not (os.path.exists(stamp_file) and open(stamp_file).read() == stamp
                 and os.path.exists(os.path.join(CLASSES, 'androidx')))
    if fresh:
        shutil.rmtree(unpacked, ignore_errors=True)
        os.makedirs(unpacked)
    libs = []
    for aar in aars:
        d = os.path.join(unpacked, os.path.basename(aar)[:-4])
        if fresh:
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            for jar in [os.path.join(d, 'classes.jar')] + [os.path.join(d, 'libs', j) for j in
                                                             (os.listdir(os.path.join(d, 'libs')) if os.path.isdir(os.path.join(d, 'libs')) else [])]:
                if os.path.exists(jar):
                    unpack_classes(jar)
            if os.path.isdir(os.path.join(d, 'res')):
                fix_res(os.path.join(d, 'res'))
        libs.append((aar_package(os.path.join(d, 'AndroidManifest.xml')), d))
    if fresh:
        # AARs only tests use (Robolectric's androidx.test): their classes go to test-classes.
        test_cp = open(os.path.join(ANDROID, 'test-classpath.txt')).read().strip().split(os.pathsep)
        for aar in [p for p in test_cp if p.endswith('.aar') and p not in aars]:
            with zipfile.ZipFile(aar) as z:
                z.extract('classes.jar', os.path.join(unpacked, 'test'))
            unpack_classes(os.path.join(unpacked, 'test', 'classes.jar'), os.path.join(TARGET, 'test-classes'))
        open(stamp_file, 'w').write(stamp)

    res_dirs = [os.path.join(d, 'res') for _, d in libs if os.path.isdir(os.path.join(d, 'res'))]
    main_res = os.path.join(BASE, 'src', 'main', 'res')
    overlay = framework_overlay([main_res] + res_dirs)
    rgen = os.path.join(ANDROID, 'rgen')
    shutil.rmtree(rgen, ignore_errors=True)
    os.makedirs(rgen)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), '-S', main_res]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-I', overlay, '-I', FRAMEWORK, '-F', os.path.join(ANDROID, 'resources.apk'), '-J', rgen, '--output-text-symbols', ANDROID]
    subprocess.run(cmd, check=True)

    app_symbols = read_symbols(os.path.join(ANDROID, 'R.txt'))
    shutil.rmtree(os.path.join(ANDROID, 'r'), ignore_errors=True)
    for p in PROJECT_PACKAGES:
        write_r(p, app_symbols, app_symbols)
    for package, d in libs:
        rtxt = os.path.join(d, 'R.txt')
        if package not in KEEP_R and package not in PROJECT_PACKAGES and os.path.exists(rtxt) and os.path.getsize(rtxt):
            write_r(package, read_symbols(rtxt), app_symbols)

    assets = os.path.join(ANDROID, 'assets')
    os.makedirs(assets, exist_ok=True)
    cfg = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), assets, os.path.join(ANDROID, 'resources.apk'), APP))


main()
