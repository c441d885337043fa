#!/bin/bash
# Diagnostic compile (not part of the build): stubs/ + every part file in ONE javac run, so a broken file
# of one helper doesn't hide the others' errors. Duplicate copies listed in /work/dev/othercopies.txt and
# the mod pom's excluded A.2 pieces are left out when present.
# Usage: fullcompile.sh [outlog]   (default /work/dev/errors.log). Serialized with a lock (one at a time).
set -u
OUT=${1:-/work/dev/errors.log}
export JAVA_HOME=/usr/lib/jvm/temurin-25-jdk-amd64
exec 9>/work/dev/.lock
flock 9
cd /work/main
T=$(mktemp -d)
{ find stubs/src/main/java -name '*.java'; find 0*_*/src/main/java -name '*.java' | sort; } > $T/all
if [ -f /work/dev/othercopies.txt ]; then grep -vxFf /work/dev/othercopies.txt $T/all > $T/a2; mv $T/a2 $T/all; fi
mkdir -p $T/empty
$JAVA_HOME/bin/javac -J-Xmx7g -J-Xss8m --release 21 -proc:none -nowarn -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -implicit:none \
  -sourcepath $T/empty -d $T/out -cp "$(cat /work/dev/cp.txt)" @$T/all > "$OUT.tmp" 2>&1
mv "$OUT.tmp" "$OUT"
echo "errors: $(grep -c ': error:' "$OUT")  (stubs: $(grep -c '^stubs/.*: error:' "$OUT"))"
rm -rf $T
