#!/usr/bin/env python3
"""Prints the README section on blockfront files left out of the build (other copies + 019 unused)."""
import os, re, glob, collections
os.chdir('/work/main')
pom = open('mod/pom.xml').read()
excl = re.findall(r'<exclude>([^<]+)</exclude>', pom)
other_block = pom.split('Not yet in the build')[0]
other = [e for e in re.findall(r'<exclude>([^<]+)</exclude>', other_block) if '/com/cyvovia/blockfront/' in e]
notyet = [e for e in re.findall(r'<exclude>([^<]+)</exclude>', pom.split('Not yet in the build')[1])]
why = {}
for l in open('/work/main/tools/why.tsv'):
    if '\t' in l: p, w = l.rstrip('\n').split('\t', 1); why[p] = w
allf = glob.glob('0*_*/src/main/java/**/*.java', recursive=True)
exset = set(excl)
byname = collections.defaultdict(list)
for f in allf: byname[(os.path.dirname(f).split('/src/main/java/')[1], os.path.basename(f).replace('.2.java', '.java'))].append(f)
def short(p): return p.replace('/src/main/java/com/cyvovia/blockfront/', ' ').replace('/src/main/java/', ' ')
rows = []; unknown = []
for o in sorted(other):
    key = (os.path.dirname(o).split('/src/main/java/')[1], os.path.basename(o).replace('.2.java', '.java'))
    sames = [f for f in byname[key] if f != o]
    built = [f for f in sames if f not in exset]
    if o in why: w = why[o]
    elif built: w = 'another copy of this class is built: ' + short(built[0]).split(' ')[0]
    elif sames: w = 'another copy of this class is kept: ' + short(sames[0]).split(' ')[0] + ' (not yet in the build)'
    else: w = '?'; unknown.append(o)
    rows.append(f'| {short(o)} | {w} |')
print('### Other copies (another class does their job)\n')
print('| part, file | why |\n| --- | --- |')
print('\n'.join(rows))
unused = [p for p in why if p in set(notyet) and p not in set(other)]
print('\n### Classes from older versions that nothing calls, or whose pieces stand nowhere\n')
print('Mostly part 019 (Forge-based): not a screen, command or handler, nothing in the program calls them,')
print('and they need more than small mends to compile against the NeoForge API; or classes they need stand')
print('nowhere and nothing tells what those do. They stay out:\n')
print('| file | why |\n| --- | --- |')
for p in sorted(unused): print(f'| {short(p)} | {why[p]} |')
import sys; print(f'unknown: {len(unknown)} {unknown[:5]}', file=sys.stderr)
