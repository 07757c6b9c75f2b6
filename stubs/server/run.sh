#!/bin/sh
# Starts the stand-in for the hospital backend on 127.0.0.1:
#   stubs/server/run.sh [port (8080)] [data file (stubs/server/data.json)]
cd "$(dirname "$0")/../.." || exit 1
GSON="${HOME}/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
[ -f "$GSON" ] || { echo "gson 2.10.1 not in the local Maven repository: run mvn compile once" >&2; exit 1; }
OUT="${TMPDIR:-/tmp}/hospital-server-classes"
mkdir -p "$OUT"
javac -nowarn -encoding UTF-8 -d "$OUT" -cp "$GSON" stubs/server/src/com/alleno/backend/*.java || exit 1
exec java -cp "$OUT:$GSON" com.alleno.backend.HospitalServer "${1:-8080}" "${2:-stubs/server/data.json}"
