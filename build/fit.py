#!/usr/bin/env python3
"""Bring first-commit files into the build as far as they compile.
Usage (from the checkout root):  python3 build/fit.py [PATH_PREFIX ...]
  PATH_PREFIX: paths under src/main/java (files or folders, e.g. app/net de/talnolor/data/Location.java);
  none = try every excluded file.  Removes them from the pom's exclude list, compiles
  (mvn -o -q compile, fresh target/build-src), puts back every file the compiler reports an error in,
  and repeats until the build is green. Prints what came in and what stayed out (with a first error each).
  Option --keep-kt: never include .kt files;  --dry: only list candidates.
"""
import re, subprocess, sys, os, shutil
args=[a for a in sys.argv[1:] if not a.startswith('--')]
flags=[a for a in sys.argv[1:] if a.startswith('--')]
pom=open('pom.xml').read()
excl=re.findall(r'<exclude>([^<]+)</exclude>', pom)
permanent={'androidx/core/R.java','app/ui/util/AppUiKtLibraryCopies.kt'}|{e for e in excl if e.startswith('com/google/android/gms/internal/base/')}
def cand(e):
    if e in permanent: return False
    if '--keep-kt' in flags and e.endswith('.kt'): return False
    if re.search(r'\.\d+\.(java|kt)$', e): return False
    return not args or any(e==a or e.startswith(a.rstrip('/')+'/') for a in args)
trying=[e for e in excl if cand(e)]
print(f"candidates: {len(trying)}")
if '--dry' in flags: print("\n".join(trying)); sys.exit()
out=set(e for e in excl if e not in trying)
def write(out_set):
    p=open('pom.xml').read()
    s=p.index('<excludes>')+len('<excludes>'); t=p.index('</excludes>')
    body="\n"+"\n".join(f"              <exclude>{e}</exclude>" for e in sorted(out_set))+"\n              "
    open('pom.xml','w').write(p[:s]+body+p[t:])
errs_first={}
for it in range(40):
    write(out)
    shutil.rmtree('target/build-src', ignore_errors=True)
    # drop compiled project classes (keep the AAR classes): a stale class must not let a file in
    for d in ('app','de','f','news','unnamed','com/welletix','com/imagepicker','transit','common','support','base'):
        shutil.rmtree('target/classes/'+d, ignore_errors=True)
    r=subprocess.run(['mvn','-B','-o','-q','compile'],capture_output=True,text=True)
    log=r.stdout+r.stderr
    if r.returncode==0:
        break
    bad=set()
    for m in re.finditer(r'(?:file://)?[^\s\[]*?/target/build-src/([^\s:\[]+\.(?:java|kt))[:\[ ]+(.*)', log):
        f=m.group(1); bad.add(f); errs_first.setdefault(f, m.group(2)[:160])
    bad-= out
    if not bad:
        print(log[-4000:]); print("fit: build fails with no file to put back"); sys.exit(1)
    print(f"pass {it}: {len(bad)} files put back out", flush=True)
    out|=bad
came=[e for e in trying if e not in out]
print(f"in the build now: {len(came)}")
for e in came: print("  +", e)
stay=[e for e in trying if e in out]
print(f"still out: {len(stay)}")
for e in stay: print("  -", e, "|", errs_first.get(e,''))
