#!/usr/bin/env python3
"""Which identifier substitutions cost the most first-commit lines? Pairs '-'/'+' lines in each diff hunk
(vs the first commit) and counts old->new identifier swaps. usage: renames.py [N]"""
import subprocess, re, collections, sys
N = int(sys.argv[1]) if len(sys.argv) > 1 else 40
first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True, cwd='/work/main').stdout.split()[-1]
diff = subprocess.run(['git', 'diff', '-U0', first, '--', '0*'], capture_output=True, text=True, cwd='/work/main').stdout
pairs = collections.Counter(); files = collections.defaultdict(set)
cur = None; minus = []; plus = []
ID = re.compile(r'[A-Za-z_][A-Za-z0-9_]*')
def flush():
    global minus, plus
    if minus and plus and len(minus) == len(plus):
        for a, b in zip(minus, plus):
            ta, tb = ID.findall(a), ID.findall(b)
            if len(ta) == len(tb):
                for x, y in zip(ta, tb):
                    if x != y: pairs[(x, y)] += 1; files[(x, y)].add(cur)
            else:
                sa, sb = collections.Counter(ta), collections.Counter(tb)
                gone = [t for t in sa if sa[t] > sb[t]]; new = [t for t in sb if sb[t] > sa[t]]
                if len(gone) == 1 and len(new) == 1: pairs[(gone[0], new[0])] += 1; files[(gone[0], new[0])].add(cur)
    minus, plus = [], []
for line in diff.split('\n'):
    if line.startswith('+++ '): flush(); cur = line[6:]; continue
    if line.startswith('--- '): continue
    if line.startswith('@@'): flush(); continue
    if line.startswith('-'): minus.append(line[1:])
    elif line.startswith('+'): plus.append(line[1:])
flush()
for (a, b), n in pairs.most_common(N): print(f'{n:5d}  {a} -> {b}   ({len(files[(a, b)])} files)')
