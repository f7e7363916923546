#!/usr/bin/env bash
# Helper test run in a private build folder: bash build/test.sh AREA TestPattern
cd "$(dirname "$0")/.." || exit 2
dir=/tmp/build-${1:-me}
mvn -B -o test -Dbuild.dir="$dir" -Dtest="${2:-*}" -Dsurefire.failIfNoSpecifiedTests=false > "$dir-test.log" 2>&1
rc=$?
grep -E '^e: |Tests run|FAIL|ERROR|Exception|expected' "$dir-test.log" | sed "s|/work/main/||" | head -${LINES_MAX:-120}
echo "test rc=$rc (full log: $dir-test.log; reports in $dir/surefire-reports)"
