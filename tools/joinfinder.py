#!/usr/bin/env python3
"""For a missing class name, guess which existing class(es) it may be under another name.
usage: joinfinder.py NAME [NAME...]   (or --all N to print the top guess for the N most used missing names)
Scores every declared class of the parts by how many of the members used on NAME it declares."""
import re, os, sys, glob, collections, pickle
ROOT = '/work/main'
CACHE = '/work/dev/.joinfinder.pkl'
KW = set('if for while switch catch return new throw else do try synchronized this super case default'.split())
def index():
    if os.path.exists(CACHE) and os.path.getmtime(CACHE) > max(os.path.getmtime(p) for p in glob.glob(ROOT+'/0*_*/src/main/java')):
        return pickle.load(open(CACHE,'rb'))
    decl = {}; files = {}
    for f in glob.glob(ROOT + '/0*_*/src/main/java/**/*.java', recursive=True):
        src = open(f, encoding='utf-8', errors='replace').read()
        files[f] = src
        name = os.path.basename(f)[:-5]
        mem = set(re.findall(r'^\s*(?:(?:public|protected|private|static|final|abstract|synchronized|default|native)\s+)*(?:<[^>]*>\s*)?[\w.<>\[\], ?]+\s+(\w+)\s*\(', src, re.M))
        mem |= set(re.findall(r'^\s*(?:(?:public|protected|private|static|final|volatile|transient)\s+)+[\w.<>\[\], ?]+\s+(\w+)\s*[=;]', src, re.M))
        mem |= set(re.findall(r'^\s*([A-Z][A-Z0-9_]+)\s*[(,;]', src, re.M))  # enum constants
        mem -= KW
        decl.setdefault(name, []).append((f.replace(ROOT + '/', ''), mem))
    pickle.dump((decl, files), open(CACHE, 'wb'))
    return decl, files
def used(name, files):
    mem = collections.Counter(); users = set()
    for f, src in files.items():
        if not re.search(r'\b' + name + r'\b', src): continue
        users.add(f)
        for m in re.findall(r'\b' + name + r'\.(\w+)', src): mem[m] += 1
        vars_ = set(re.findall(r'\b' + name + r'(?:<[^;()]*?>)?\s+(\w+)\s*[=;,)]', src))
        for v in vars_:
            for m in re.findall(r'\b' + re.escape(v) + r'\.(\w+)', src): mem[m] += 1
    return mem, users
decl, files = index()
names = sys.argv[1:]
if names and names[0] == '--all':
    n = int(names[1]); names = [l.split('|')[0].strip() for l in open('/work/shared/gaps/missing-names.txt') if '|' in l and not l.startswith('#')][:n]
for name in names:
    mem, users = used(name, files)
    if name in decl: print(f'{name}: DECLARED in {[d[0] for d in decl[name]]}'); 
    import math
    df = collections.Counter(k for lst in decl.values() for _, m in lst for k in m)
    N = sum(len(l) for l in decl.values())
    scores = []
    for cname, lst in decl.items():
        for path, m in lst:
            common = set(mem) & m
            hit = round(sum(math.log(N / df[k]) for k in common), 1)
            if hit: scores.append((hit, len(common), cname, path))
    scores.sort(reverse=True)
    tot = sum(mem.values())
    print(f'== {name}: used in {len(users)} files; members used ({tot}): {", ".join(k for k, _ in mem.most_common(25))}')
    for hit, distinct, cname, path in scores[:6]:
        print(f'   score {hit:6.1f} ({distinct}/{len(mem)} members)  {cname}  {path}')
