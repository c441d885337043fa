#!/usr/bin/env python3
"""Give back first-commit lines that a rename changed: in every changed part file, a line whose reverse
substitution (NEW->OLD for each given pair, whole words) gives back a line of that file's first-commit
version, and that is not itself a first-commit line, is set back. usage: revert_rename.py [--dry] OLD:NEW [OLD:NEW ...]"""
import subprocess, sys, re, collections, os
args = sys.argv[1:]; dry = '--dry' in args; args = [a for a in args if a != '--dry']
pairs = [tuple(a.split(':')) for a in args]
os.chdir('/work/main')
first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
changed = subprocess.run(['git', 'diff', '--name-only', first, '--', '0*'], capture_output=True, text=True).stdout.split()
total = 0
for f in changed:
    if not os.path.exists(f): continue
    orig = subprocess.run(['git', 'show', f'{first}:{f}'], capture_output=True, text=True)
    if orig.returncode: continue
    olines = collections.Counter(l.strip() for l in orig.stdout.split('\n'))
    cur = open(f, encoding='utf-8').read().split('\n')
    ccount = collections.Counter(l.strip() for l in cur)
    n = 0
    for i, line in enumerate(cur):
        s = line.strip()
        if not s or ccount[s] <= olines[s] - 0 and olines[s] > 0: continue
        if not any(re.search(r'\b' + re.escape(new) + r'\b', line) for _, new in pairs): continue
        cand = line
        for old, new in pairs: cand = re.sub(r'\b' + re.escape(new) + r'\b', old, cand)
        cs = cand.strip()
        if cs != s and olines[cs] > ccount[cs]:
            cur[i] = cand; ccount[cs] += 1; ccount[s] -= 1; n += 1
    if n:
        total += n
        if not dry: open(f, 'w', encoding='utf-8').write('\n'.join(cur))
print(('would revert' if dry else 'reverted'), total, 'lines')
