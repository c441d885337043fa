#!/usr/bin/env python3
"""Regenerate mod/pom.xml's <excludes>: the other copies (othercopies.txt) and every blockfront part file
not in closure-ok.txt (not yet in the build)."""
import glob, os, re
os.chdir('/work/main')
other = sorted(set(l.strip() for l in open('/work/dev/othercopies.txt') if l.strip() and os.path.exists(l.strip())))
ok = set(l.strip() for l in open('/work/dev/closure-ok.txt') if l.strip())
allbf = sorted(glob.glob('0*_*/src/main/java/com/cyvovia/blockfront/**/*.java', recursive=True))
notyet = [f for f in allbf if f not in ok and f not in other]
ind = '            '
lines = [ind + '<!-- Other copies of classes that stand more than once, and older-generation files left out (see README). -->']
lines += [f'{ind}<exclude>{f}</exclude>' for f in other]
lines += [ind + '<!-- Not yet in the build: left out for another reason, each named in the README with why. -->']
lines += [f'{ind}<exclude>{f}</exclude>' for f in notyet]
p = open('mod/pom.xml').read()
p = re.sub(r'(<excludes>\n).*?(\n\s*</excludes>)', lambda m: m.group(1) + '\n'.join(lines) + m.group(2), p, flags=re.S)
open('mod/pom.xml', 'w').write(p)
print(f'other copies: {len(other)}, not yet: {len(notyet)}, in build (blockfront): {len(allbf) - len(other) - len(notyet)}')
