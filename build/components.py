#!/usr/bin/env python3
"""Lists the concrete app classes under DIR that are activities/services/receivers/providers (by superclass chain)."""
import glob, struct, sys, os, zipfile
ROOTS = {'android/app/Activity': 'activity', 'android/app/Service': 'service',
         'android/content/BroadcastReceiver': 'receiver', 'android/content/ContentProvider': 'provider'}
def parse(b):
    if b[:4] != b'\xca\xfe\xba\xbe': return None
    n = struct.unpack('>H', b[8:10])[0]; i = 10; cp = [None] * n; k = 1
    while k < n:
        t = b[i]
        if t == 1:
            l = struct.unpack('>H', b[i+1:i+3])[0]; cp[k] = b[i+3:i+3+l].decode('utf-8', 'replace'); i += 3 + l
        elif t in (7, 8, 16, 19, 20): cp[k] = ('ref', struct.unpack('>H', b[i+1:i+3])[0]); i += 3
        elif t in (3, 4, 9, 10, 11, 12, 17, 18): i += 5
        elif t in (5, 6): i += 9; k += 1
        elif t == 15: i += 4
        else: raise ValueError(t)
        k += 1
    acc, this, sup = struct.unpack('>HHH', b[i:i+6])
    name = lambda x: cp[cp[x][1]] if x else None
    return acc, name(this), name(sup)
supers = {}; flags = {}; app = set()
def add(data, own):
    r = parse(data)
    if r:
        supers[r[1]] = r[2]; flags[r[1]] = r[0]
        if own: app.add(r[1])
d = sys.argv[1]
for a, _, fs in os.walk(d):
    for f in fs:
        if f.endswith('.class'): add(open(os.path.join(a, f), 'rb').read(), True)
for j in glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/*/android-all-*.jar')):
    if True:
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n.startswith('android/') and n.endswith('.class') and '$' not in n:
                    add(z.read(n), False)
for c in sorted(app):
    if '$' in c and not (flags[c] & 0x0001): continue
    if flags[c] & (0x0400 | 0x0200): continue  # abstract / interface
    s = c; kind = None; seen = 0
    while s and seen < 40:
        if s in ROOTS: kind = ROOTS[s]; break
        s = supers.get(s); seen += 1
    if kind: print(kind, c.replace('/', '.'))
