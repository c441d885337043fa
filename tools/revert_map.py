#!/usr/bin/env python3
"""Give back first-commit lines changed by a member mapping: pairs 'A.x=>B.y' (literal). For each changed
part file, each first-commit line that the forward mapping turns into a current (non-original) line is put
back. --pairs-from-diff OLDCLS NEWCLS: derive the pairs OLDCLS.X=>NEWCLS.y from the diff and print them.
usage: revert_map.py [--dry] PAIRFILE | revert_map.py --pairs-from-diff OLDCLS NEWCLS"""
import subprocess, sys, re, collections, os
os.chdir('/work/main')
first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
if sys.argv[1] == '--pairs-from-diff':
    a, b = sys.argv[2], sys.argv[3]
    diff = subprocess.run(['git', 'diff', '-U0', first, '--', '0*'], capture_output=True, text=True).stdout
    pairs = collections.Counter(); minus = []; plus = []
    def flush():
        if minus and plus and len(minus) == len(plus):
            for x, y in zip(minus, plus):
                ox = re.findall(r'\b' + a + r'\.(\w+)', x); ny = re.findall(r'\b' + b + r'\.(\w+)', y)
                if ox and len(ox) == len(ny):
                    for p, q in zip(ox, ny): pairs[(p, q)] += 1
        minus.clear(); plus.clear()
    for line in diff.split('\n'):
        if line.startswith(('+++', '---')) or line.startswith('@@'): flush(); continue
        if line.startswith('-'): minus.append(line)
        elif line.startswith('+'): plus.append(line)
    flush()
    for (p, q), n in sorted(pairs.items()): print(f'{a}.{p}=>{b}.{q}')
    sys.exit()
dry = '--dry' in sys.argv
pairs = [l.strip().split('=>') for l in open([x for x in sys.argv[1:] if x != '--dry'][0]) if '=>' in l]
pat = [(re.compile(r'\b' + re.escape(p) + r'\b'), q) for p, q in pairs]
changed = subprocess.run(['git', 'diff', '--name-only', first, '--', '0*'], capture_output=True, text=True).stdout.split()
total = 0
for f in changed:
    if not os.path.exists(f): continue
    orig = subprocess.run(['git', 'show', f'{first}:{f}'], capture_output=True, text=True)
    if orig.returncode: continue
    olines = orig.stdout.split('\n'); ocount = collections.Counter(l.strip() for l in olines)
    fwd = {}
    for l in olines:
        m = l
        for rx, q in pat: m = rx.sub(q, m)
        if m != l: fwd.setdefault(m.strip(), l)
    if not fwd: continue
    cur = open(f, encoding='utf-8').read().split('\n'); ccount = collections.Counter(l.strip() for l in cur); n = 0
    for i, l in enumerate(cur):
        s = l.strip()
        if s in fwd and ocount[s] < ccount[s]:
            o = fwd[s]; os_ = o.strip()
            if ocount[os_] > ccount[os_]:
                cur[i] = l[:len(l) - len(l.lstrip())] + os_; ccount[s] -= 1; ccount[os_] += 1; n += 1
    if n:
        total += n
        if not dry: open(f, 'w', encoding='utf-8').write('\n'.join(cur))
print(('would revert' if dry else 'reverted'), total, 'lines')
