#!/usr/bin/env bash
# Helper compile in a private build folder: bash build/compile.sh AREA [REGEX of paths/messages to show]
cd "$(dirname "$0")/.." || exit 2
dir=/tmp/build-${1:-me}
mvn -B -o -q process-classes -Dbuild.dir="$dir" > "$dir.log" 2>&1
rc=$?
grep -E '^e: |^\[ERROR\] /|aapt|: error:|^\[ERROR\] .*(COMPILATION|Failed|failed)' "$dir.log" | sed "s|/work/main/||" > "$dir.errors"
echo "$(grep -c '' "$dir.errors") error lines in all; shown: those matching '${2:-.}'"
grep -E "${2:-.}" "$dir.errors" | head -${LINES_MAX:-400}
echo "compile rc=$rc (all errors: $dir.errors, full log: $dir.log)"
