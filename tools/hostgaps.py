#!/usr/bin/env python3
"""Summarize host gaps from a fullcompile log for one or more package prefixes.
usage: hostgaps.py LOG PREFIX [PREFIX...]
Prints: missing packages/classes under the prefixes (with using files), and missing members grouped by class."""
import re, sys, collections
log, prefixes = sys.argv[1], tuple(sys.argv[2:])
import glob, os
simple = collections.defaultdict(list)
for p in glob.glob('/work/main/stubs/src/main/java/**/*.java', recursive=True):
    simple[os.path.basename(p)[:-5]].append(p.split('/src/main/java/')[1][:-5].replace('/', '.'))
text = open(log, encoding='utf-8', errors='replace').read().split('\n')
missing_pkg = collections.defaultdict(set); members = collections.defaultdict(lambda: collections.defaultdict(set)); other = collections.Counter()
i = 0
while i < len(text):
    line = text[i]
    m = re.match(r'^(.*?\.java):(\d+): error: (.*)$', line)
    if not m: i += 1; continue
    f, ln, msg = m.groups(); block = [line]; j = i + 1
    while j < len(text) and not re.match(r'^(.*?\.java):(\d+): error:', text[j]) and not re.match(r'^\d+ errors?$', text[j]): block.append(text[j]); j += 1
    i = j
    short = f.split('/src/main/java/')[0] + '/' + f.rsplit('/', 1)[-1]
    pm = re.match(r'package (\S+) does not exist', msg)
    if pm:
        p = pm.group(1)
        if p.startswith(prefixes): missing_pkg[p].add(short)
        continue
    if msg.startswith('cannot find symbol'):
        sym = next((b.split('symbol:',1)[1].strip() for b in block if 'symbol:' in b), '?')
        loc = next((b.split('location:',1)[1].strip() for b in block if 'location:' in b), '?')
        lm = re.search(r'(?:class|interface|enum|package|of type|record) ([\w.$<>?, ]+)$', loc)
        where = lm.group(1) if lm else loc
        where = re.sub(r'<.*', '', where)
        if '.' not in where and simple.get(where): where = simple[where][0]
        if where.startswith(prefixes): members[where][sym].add(short)
        continue
    if any(p in ' '.join(block) for p in prefixes): other[msg[:160]] += 1
for p in sorted(missing_pkg): print(f'MISSING PACKAGE {p}: {len(missing_pkg[p])} files, e.g. {sorted(missing_pkg[p])[:3]}')
for c in sorted(members):
    print(f'{c}:')
    for s in sorted(members[c]): print(f'    {s}    <- {len(members[c][s])} files, e.g. {sorted(members[c][s])[:2]}')
if other:
    print('OTHER errors mentioning the prefixes:')
    for k, v in other.most_common(60): print(f'  {v:5d} {k}')
