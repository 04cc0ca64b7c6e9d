#!/usr/bin/env python3
"""Finds the files of src/main/java and stubs/java that compile together, to write build/left-out.txt.
usage: build/prune.py ROOT RDIR OUT_LEFTOUT [--static-only] [--optimistic]
  ROOT: the project; RDIR: target/generated-sources/r after `mvn generate-sources` (copy it first);
  class paths: /work/cp.txt (mvn dependency:build-classpath, plus target/classes' unpacked AAR classes)
  and /work/kc-cp.txt (the class path of org.jetbrains.kotlin:kotlin-compiler-embeddable).
Drops files with a missing import (and their importers), then compiles with kotlinc and javac, dropping each
file with an error until both are clean. Writes OUT_LEFTOUT (repo-relative paths, A.N pieces included) and
OUT_LEFTOUT.why (the first reason for each). --optimistic drops only the files with a missing import, not
their importers, so the first kotlinc/javac pass lists each file's own errors with the rest of the tree present."""
import os, re, sys, subprocess, zipfile, collections, time
ROOT = sys.argv[1]; RDIR = sys.argv[2]; OUT = sys.argv[3]
STATIC_ONLY = '--static-only' in sys.argv
OPTIMISTIC = '--optimistic' in sys.argv  # leave nothing out for importing a left-out file: shows each file's own errors
SRC = os.path.join(ROOT, 'src/main/java')
STUBS = [os.path.join(ROOT, 'stubs/java'), os.path.join(ROOT, 'stubs/server/java')]
CP = open('/work/cp.txt').read().strip()
KCP = open('/work/kc-cp.txt').read().strip()
W = '/tmp/prune'; os.makedirs(W, exist_ok=True)
piece = re.compile(r'\.\d+\.(java|kt)$')

def walk(d):
    for a, _, fs in os.walk(d):
        for f in fs:
            if f.endswith(('.java', '.kt')): yield os.path.join(a, f)

files = sorted(walk(SRC)) + sorted(walk(STUBS[0]))
rel = lambda p: os.path.relpath(p, ROOT)
bad = set(p for p in files if piece.search(p))
reason = {p: 'A.N piece' for p in bad}

# ---- static index
pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
imp_re = re.compile(r'^\s*import\s+(static\s+)?([\w.]+)(\.\*)?\s*;?\s*(?:as\s+\w+)?\s*$', re.M)
decl_re = re.compile(r'^[ \t]*(?:[\w@]+\s+)*(?:class|interface|enum|object|@interface|typealias|record)\s+(\w+)', re.M)
kdecl_re = re.compile(r'^(?:[\w@]+\s+)*(?:fun|val|var|const val)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)', re.M)
defined = {}   # fqn -> file
pkgs_tree = set()
info = {}
for p in files + [q for s in STUBS[1:] for q in walk(s)] + list(walk(RDIR)):
    t = open(p, encoding='utf-8', errors='replace').read()
    m = pkg_re.search(t); pk = m.group(1) if m else ''
    pkgs_tree.add(pk)
    names = set(decl_re.findall(t))
    if p.endswith('.java'): names.add(os.path.basename(p)[:-5])
    else:
        names |= set(kdecl_re.findall(t))
        names.add(os.path.basename(p)[:-3] + 'Kt')
    for n in names: defined.setdefault(pk + '.' + n, p)
    info[p] = (pk, imp_re.findall(t))
lib = set(); libpk = set()
for j in CP.split(':'):
    if j.endswith('.jar') and os.path.exists(j):
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n.endswith('.class'):
                    c = n[:-6].replace('/', '.').split('$')[0]; lib.add(c); libpk.add(c.rsplit('.', 1)[0])
    elif os.path.isdir(j):
        for a, _, fs in os.walk(j):
            for f in fs:
                if f.endswith('.class'):
                    c = os.path.relpath(os.path.join(a, f), j)[:-6].replace('/', '.').split('$')[0]; lib.add(c); libpk.add(c.rsplit('.', 1)[0])
JDK = ('java.', 'javax.', 'jdk.', 'org.w3c.', 'org.xml.', 'sun.', 'kotlin.', 'kotlinx.')
def known(fq, static):
    if fq.startswith(JDK) and not fq.startswith('javax.validation'): return None
    parts = fq.split('.')
    # try progressively shorter prefixes (nested types, static members)
    for i in range(len(parts), 0, -1):
        c = '.'.join(parts[:i])
        if c in defined: return defined[c]
        if c in lib: return None
    # kotlin top-level fun imported from a tree package
    if ('.'.join(parts[:-1]) in pkgs_tree or '.'.join(parts[:-1]) in libpk) and parts[-1][:1].islower(): return None
    return False
deps = collections.defaultdict(set); rdeps = collections.defaultdict(set)
missing = {}
for p in files:
    if p in bad: continue
    pk, ims = info[p]
    for st, fq, star in ims:
        if star:
            if fq in pkgs_tree or fq in libpk or fq.startswith(JDK) or fq in defined or fq in lib: continue
            missing.setdefault(p, fq); continue
        k = known(fq, st)
        if k is False: missing.setdefault(p, fq)
        elif k: deps[p].add(k); rdeps[k].add(p)
for p, fq in missing.items(): bad.add(p); reason[p] = 'missing ' + fq
# propagate
stack = [] if OPTIMISTIC else list(bad)
while stack:
    q = stack.pop()
    for r in rdeps.get(q, ()):
        if r not in bad: bad.add(r); reason[r] = 'imports left-out ' + rel(q); stack.append(r)
print('static: %d of %d files left out' % (len(bad), len(files)), flush=True)

def write():
    with open(OUT, 'w') as w:
        for p in sorted(bad):
            if os.path.exists(p): w.write(rel(p) + '\n')
    with open(OUT + '.why', 'w') as w:
        for p in sorted(bad): w.write(rel(p) + '\t' + reason.get(p, '') + '\n')
write()
if STATIC_ONLY: sys.exit(0)

def cand(ext): return [p for p in files if p not in bad and p.endswith(ext)]
stubsrc = [q for s in STUBS[1:] for q in walk(s)] + list(walk(RDIR))
def drop(ps, why):
    n = 0
    for p in ps:
        if p in files and p not in bad:
            bad.add(p); reason[p] = why; n += 1
    return n
kerr = re.compile(r'^(?:e: )?(?:file://)?([^\s:]+\.(?:kt|java)):\d+:\d+:? (?:error: )?(.*)$', re.M)
jerr = re.compile(r'^([^\s:]+\.java):\d+: error: (.*)$', re.M)
rnd = 0
while True:
    rnd += 1
    # kotlin
    while True:
        kt = cand('.kt')
        if not kt: break
        with open(W + '/k.args', 'w') as w:
            w.write('\n'.join(['-d', W + '/kout', '-cp', CP, '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-nowarn',
                               '-Xnullability-annotations=@android.annotation:warn'] + kt + cand('.java') + [q for q in stubsrc if q.endswith('.java') or q.endswith('.kt')]))
        t0 = time.time()
        subprocess.run(['rm', '-rf', W + '/kout'])
        r = subprocess.run(['java', '-Xmx10g', '-Xss8m', '-cp', KCP, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + W + '/k.args'], capture_output=True, text=True)
        out = r.stdout + r.stderr
        open(W + '/k.log', 'w').write(out)
        errs = collections.OrderedDict()
        for m in kerr.finditer(out): errs.setdefault(os.path.abspath(m.group(1)), m.group(2))
        n = 0
        for p, msg in errs.items():
            if p in files and p not in bad: bad.add(p); reason[p] = 'kotlin: ' + msg[:200]; n += 1
        print('round %d kotlin: %d kt, rc %d, %d errors files dropped (%.0fs)' % (rnd, len(kt), r.returncode, n, time.time() - t0), flush=True)
        write()
        if r.returncode == 0: break
        if n == 0:
            gone = [p for p in re.findall(r'source file or directory not found: (\S+)', out)]
            gone += [p for p in files if p not in bad and not os.path.exists(p)]
            if gone:
                for p in gone:
                    bad.add(p); reason[p] = 'gone'
                continue
            print(out[-3000:]); sys.exit(2)
    # java
    jv = cand('.java')
    with open(W + '/j.args', 'w') as w:
        w.write('\n'.join(['-d', W + '/jout', '-cp', CP + ':' + W + '/kout', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '-implicit:none', '-J-Xss8m'] + jv + [q for q in stubsrc if q.endswith('.java')]))
    t0 = time.time()
    subprocess.run(['rm', '-rf', W + '/jout'])
    r = subprocess.run(['javac', '-J-Xmx10g', '-J-Xss8m', '@' + W + '/j.args'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(W + '/j.log', 'w').write(out)
    errs = collections.OrderedDict()
    for m in jerr.finditer(out): errs.setdefault(os.path.abspath(m.group(1)), m.group(2))
    n = 0
    for p, msg in errs.items():
        if p in files and p not in bad: bad.add(p); reason[p] = 'javac: ' + msg[:200]; n += 1
    print('round %d javac: %d java, rc %d, %d error files dropped (%.0fs)' % (rnd, len(jv), r.returncode, n, time.time() - t0), flush=True)
    write()
    if r.returncode == 0: break
    if n == 0:
        gone = [p for p in files if p not in bad and not os.path.exists(p)]
        if gone or 'file not found' in out:
            for p in gone:
                bad.add(p); reason[p] = 'gone'
            continue
        print(out[-3000:]); sys.exit(2)
print('done: %d of %d left out' % (len(bad), len(files)))
