#!/usr/bin/env python3
"""Android resource step that Maven has no plugin for (run by exec-maven-plugin in the app module).
Python 3 standard library + Debian's aapt v1 and android-framework-res (API 29).

1. Each AAR's res/ is copied and made acceptable to aapt v1: '<id name="x"/>' becomes
   '<item type="id" name="x"/>', and android: attributes unknown to the API-29 framework
   (e.g. android:lStar) are dropped.
2. aapt packages src/main/res with them into resources.ap_ and writes the R classes of the
   library packages only (--custom-package/--extra-packages); the app's R.java is checked in.
   A styleable index of a dropped attribute (ColorStateListItem_android_lStar) is aliased to the
   library attribute of the same name, which androidx.core falls back to.
3. Every id in the checked-in R.java must equal aapt's (pinned by res/values/public.xml).
4. Robolectric's com/android/tools/test_config.properties is written into the test classes.
usage: android_res.py AARS(path-separated) BASEDIR(repository root) TARGET(app/target)"""
import os, re, shutil, subprocess, sys, zipfile

aars = sorted(p for p in sys.argv[1].split(os.pathsep) if p.endswith('.aar'))
root, target = sys.argv[2], sys.argv[3]
framework = '/usr/share/android-framework-res/framework-res.apk'
out = os.path.join(target, 'android')
gen = os.path.join(target, 'generated-sources', 'android-r')
for d in (out, gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
if not shutil.which('aapt') or not os.path.isfile(framework):
    sys.exit('aapt or framework-res.apk missing: apt-get install aapt android-framework-res')

dump = subprocess.run(['aapt', 'dump', 'resources', framework], check=True, capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', dump))
dropped = set()


def unknown(m):
    if m.group(1) in known:
        return m.group(0)
    dropped.add(m.group(1))
    return ''


def sanitize(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'[ \t]*<attr\s+name="android:(\w+)"\s*/>', unknown, text)
    text = re.sub(r'[ \t]*<item\s+name="android:(\w+)"[^>]*>[^<]*</item>', unknown, text)
    return re.sub(r'\s+android:(\w+)\s*=\s*"[^"]*"', unknown, text)


res_dirs, packages = [os.path.join(root, 'src', 'main', 'res')], []
for i, aar in enumerate(aars):
    with zipfile.ZipFile(aar) as z:
        package = re.search(rb'package\s*=\s*"([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
        entries = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not entries and 'R.txt' not in z.namelist():
            continue
        if package not in packages:
            packages.append(package)
        dest = os.path.join(out, 'lib-res', f'{i:03d}')
        for n in entries:
            path = os.path.join(dest, n[4:])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(n)
            if n.endswith('.xml'):
                data = sanitize(data.decode('utf-8')).encode('utf-8')
            open(path, 'wb').write(data)
        if entries:
            res_dirs.append(dest)

apk = os.path.join(out, 'resources.ap_')
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
       '-I', framework, '-F', apk, '-J', gen, '--output-text-symbols', out,
       '--custom-package', packages[0], '--extra-packages', ':'.join(packages[1:])]
for d in res_dirs:
    cmd += ['-S', d]
p = subprocess.run(cmd, capture_output=True, text=True)
if p.returncode:
    sys.exit(p.stdout + p.stderr + f'aapt failed ({p.returncode})')

for dirpath, _, files in os.walk(gen):
    for f in files:
        path = os.path.join(dirpath, f)
        src = open(path, encoding='utf-8').read()
        for attr in dropped:
            src = re.sub(r'^(\s*)public static final int (\w+)_' + attr + r' = (\d+);',
                         lambda m: m.group(0) if re.search(rf'\b{m.group(2)}_android_{attr}\b', src) else
                         m.group(0) + f'\n{m.group(1)}public static final int {m.group(2)}_android_{attr} = {m.group(3)};',
                         src, flags=re.M)
        open(path, 'w', encoding='utf-8').write(src)

have = {}
for line in open(os.path.join(out, 'R.txt')):
    f = line.split()
    if len(f) == 4 and f[0] == 'int':
        have[(f[1], f[2])] = int(f[3], 16)
cls, bad, count = None, [], 0
for line in open(os.path.join(root, 'src', 'main', 'java', 'id', 'web', 'abhimata', 'kiddo', 'R.java')):
    m = re.search(r'class (\w+) \{', line)
    cls = m.group(1) if m else cls
    m = re.search(r'public static int (\w+) = (\d+);', line)
    if m:
        count += 1
        if have.get((cls, m.group(1))) != int(m.group(2)):
            bad.append(f'{cls}/{m.group(1)}: R.java {m.group(2)}, aapt {have.get((cls, m.group(1)))}')
if bad:
    sys.exit('checked-in R.java does not match the resource table (see res/values/public.xml):\n  ' + '\n  '.join(bad))

cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, 'test_config.properties'), 'w').write(
    f'android_merged_manifest={os.path.abspath(manifest)}\nandroid_resource_apk={os.path.abspath(apk)}\n'
    'android_custom_package=id.web.abhimata.kiddo\n')
print(f'[android_res] {len(aars)} AARs, R classes for {len(packages)} library packages, {count} app ids match')
