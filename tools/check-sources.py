#!/usr/bin/env python3
"""Compiles all of src/main/java (and stubs/) with the pom's excludes ignored, and prints the files
that fail, counted by the parts of the project. With --write it drops failing files until the rest
compiles, and writes that list as the compiler's excludes in pom.xml.
Run `mvn -q -B generate-sources` (with -Dbuild.dir=$BUILD_DIR where BUILD_DIR is set) once first, so that R and the AARs' classes are there."""
import os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
SRC = 'src/main/java'
T = os.environ.get('BUILD_DIR', 'target')  # the build folder, as mvn -Dbuild.dir=...
PARTS = [  # (part, folder prefix, folders left out)
    ('start', ['com/norvotix/activities', 'com/norvotix/pojo', 'com/norvotix/utils/', 'com/norvotix/fragments/',
               'app/core/', 'app/events/', 'app/model/', 'app/model2/', 'app/model3/', 'app/util2/', 'shared/',
               'app/ui/', 'app/loading/', 'app/reveal/', 'app/viewholder/'], ['com/norvotix/activities/baseGames/']),
    ('widgets', ['com/norvotix/widgets/', 'app/animation/', 'app/animation2/', 'app/arc/', 'app/circleprogress/',
                 'app/expandable/', 'app/imageviewer/', 'app/shapes/', 'app/view/', 'ui/', 'gesture/', 'app/graph/'], []),
    ('data', ['app/database/', 'app/progress/', 'app/sync/', 'app/score/', 'app/util/', 'app/logging/',
              'app/resources/', 'app/io/'], ['app/sync/actions/']),
    ('account', ['app/auth/', 'app/onboarding/', 'app/consent/', 'app/premium/', 'app/store/', 'billing/',
                 'app/language/', 'app/dialog/', 'app/share/', 'app/notification/'], []),
    ('courses', ['app/course/', 'app/dashboard/', 'app/levels/', 'app/lessons/', 'app/learning/', 'app/game/',
                 'app/endgame/', 'app/evretro/'], []),
    ('games', ['com/norvotix/activities/baseGames/', 'app/games/', 'app/exercise/', 'learn/', 'app/phrases/'], []),
    ('alphabet', ['alphabet/', 'app/alphabet/'], []),
    ('review', ['app/search/', 'app/review/', 'app/performance/', 'performance/', 'app/stats/', 'app/more/',
                'app/report/', 'app/nps/'], []),
    ('feedback', ['survey/', 'app/survey/', 'bugreport/', 'featurerequest/', 'bug/', 'app/sync/actions/',
                  'app/userattributes/', 'app/annotation/', 'app/invocation/', 'app/request/', 'app/network/',
                  'app/analytics/', 'app/diagnostics/', 'app/draw/', 'd/', 'app/rensafen/', 'app/obdaro/'], []),
]
def part(rel):
    best = ('other', 0)
    for name, pre, out in PARTS:
        if any(rel.startswith(o) for o in out): continue
        for p in pre:
            if rel.startswith(p) and len(p) > best[1]: best = (name, len(p))
    return best[0]
def sources(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'): yield os.path.join(d, f)
def classpath():
    subprocess.run(['mvn', '-q', '-B', '-Dbuild.dir=' + os.path.abspath(T), 'dependency:build-classpath', '-Dmdep.outputFile=' + T + '/cp.txt'], check=True)
    return open(T + '/cp.txt').read().strip() + ':' + T + '/aar-classes'
def compile(files, cp, out=None):
    with tempfile.TemporaryDirectory() as tmp:
        out = out or tmp
        argf = os.path.join(tmp, 'args')
        open(argf, 'w').write('\n'.join(files))
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-proc:none', '-encoding', 'UTF-8', '-d', out,
                            '-cp', cp, '@' + argf], capture_output=True, text=True)
    bad = {}
    for m in re.finditer(r'^(\S+\.java):\d+: error: (.*)$', r.stdout + r.stderr, re.M):
        bad.setdefault(os.path.normpath(m.group(1)), m.group(2))
    return bad, r.returncode
def main():
    write = '--write' in sys.argv
    cp = classpath()
    main_files = sorted(sources(SRC))
    fixed = list(sources('stubs')) + list(sources(T + '/generated-sources/r'))
    bad, _ = compile(main_files + fixed, cp)
    failing = {f for f in bad if f.startswith(SRC)}
    counts = {}
    for f in sorted(failing):
        rel = os.path.relpath(f, SRC)
        counts.setdefault(part(rel), []).append(rel)
    print(f'{len(failing)} of {len(main_files)} files fail to compile with all sources in:')
    for k, v in sorted(counts.items()): print(f'  {k}: {len(v)}')
    if '-v' in sys.argv:
        for f in sorted(failing): print(f'    {os.path.relpath(f, SRC)}: {bad[f]}')
    if not write: return
    excluded = set(failing)
    while True:
        rest = [f for f in main_files if f not in excluded]
        bad, rc = compile(rest + fixed, cp)
        new = {f for f in bad if f.startswith(SRC)}
        if rc == 0 and not new: break
        if not new: sys.exit('compile fails outside src/main/java: ' + str(list(bad)[:5]))
        excluded |= new
    # the tests that name classes left out stay out too
    with tempfile.TemporaryDirectory() as classes:
        compile([f for f in main_files if f not in excluded] + fixed, cp, classes)
        tests = sorted(sources('src/test/java')); test_out = set()
        while True:
            bad, rc = compile([f for f in tests if f not in test_out], cp + ':' + classes)
            new = {f for f in bad if f.startswith('src/test/java')}
            if rc == 0 or not new: break
            test_out |= new
    def block(tag, item, files, root):
        return lambda m: m.group(1) + ''.join(f'            <{item}>{os.path.relpath(f, root)}</{item}>\n' for f in sorted(files)).rstrip('\n') + m.group(2)
    pom = open('pom.xml').read()
    pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', block('excludes', 'exclude', excluded, SRC), pom, flags=re.S)
    pom = re.sub(r'(<testExcludes>\n).*?(\s*</testExcludes>)', block('testExcludes', 'testExclude', test_out, 'src/test/java'), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print(f'{len(test_out)} test files left out: ' + ' '.join(os.path.relpath(f, 'src/test/java') for f in sorted(test_out)))
    print(f'{len(excluded)} files excluded; {len(main_files) - len(excluded)} in the build')
main()
