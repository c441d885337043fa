#!/usr/bin/env python3
"""Find the largest set of blockfront part files that compiles now (stubs + mod build set + candidates),
by dropping files with errors until none are left. usage: closure.py [candidates-file]
Candidates default: every com/cyvovia/blockfront part file not in /work/dev/othercopies.txt.
Writes /work/dev/closure-ok.txt (compiling candidates) and prints counts per part."""
import subprocess, sys, os, re, glob, tempfile, collections, fcntl
lockf = open('/work/dev/.lock', 'w'); fcntl.flock(lockf, fcntl.LOCK_EX)
os.chdir('/work/main')
J = '/usr/lib/jvm/temurin-25-jdk-amd64/bin/javac'
cp = open('/work/dev/cp.txt').read().strip()
other = set(open('/work/dev/othercopies.txt').read().split()) if os.path.exists('/work/dev/othercopies.txt') else set()
stubs = sorted(glob.glob('stubs/src/main/java/**/*.java', recursive=True))
base = [f for f in sorted(glob.glob('0*_*/src/main/java/com/cyvovia/bflib/**/*.java', recursive=True)) if f not in other]
if len(sys.argv) > 1: cand = [l.strip() for l in open(sys.argv[1]) if l.strip()]
else: cand = [f for f in sorted(glob.glob('0*_*/src/main/java/com/cyvovia/blockfront/**/*.java', recursive=True)) if f not in other and not f.endswith('.2.java')]
cand = set(cand); rnd = 0
with tempfile.TemporaryDirectory() as T:
    while True:
        rnd += 1
        open(T + '/files', 'w').write('\n'.join(stubs + base + sorted(cand)))
        os.makedirs(T + '/empty', exist_ok=True)
        r = subprocess.run([J, '-J-Xmx7g', '-J-Xss8m', '--release', '21', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000',
                            '-XDshould-stop.ifError=FLOW', '-implicit:none', '-sourcepath', T + '/empty', '-d', T + '/out', '-cp', cp, '@' + T + '/files'],
                           capture_output=True, text=True)
        bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
        nonc = [b for b in bad if b not in cand]
        if nonc: print('errors outside the candidates (stubs/bflib):', nonc[:10]); 
        drop = bad & cand
        print(f'round {rnd}: {len(cand)} candidates, {len(drop)} with errors', flush=True)
        if not drop: break
        cand -= drop
open('/work/dev/closure-ok.txt', 'w').write('\n'.join(sorted(cand)) + '\n')
print(collections.Counter(f.split('/')[0] for f in cand))
