#!/bin/bash
# Lays out the state folder the tools read (/work/dev): the compile classpath and the list of other
# copies (the first exclude group of mod/pom.xml). Run from anywhere after a first `mvn compile`.
set -eu
cd "$(dirname "$0")/.."
mkdir -p /work/dev
export JAVA_HOME=${JAVA_HOME:-/usr/lib/jvm/temurin-25-jdk-amd64}
mvn -q -B dependency:build-classpath -Dmdep.outputFile=/tmp/bf-cp.txt -pl mod -am >/dev/null
tr ':' '\n' < /tmp/bf-cp.txt | grep -v -e 'stubs-1.0.0' -e junit -e opentest -e apiguardian | paste -sd: > /work/dev/cp.txt
python3 - <<'PY'
import re
pom = open('mod/pom.xml').read().split('Not yet in the build')[0]
open('/work/dev/othercopies.txt', 'w').write('\n'.join(re.findall(r'<exclude>([^<]+)</exclude>', pom)) + '\n')
PY
cp tools/why.tsv /work/dev/why.tsv
echo "state laid out in /work/dev"
