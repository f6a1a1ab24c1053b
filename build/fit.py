#!/usr/bin/env python3
"""Bring first-commit files into the build as far as they compile.
Usage (from the checkout root):  python3 build/fit.py [PATH_PREFIX ...]
  PATH_PREFIX: paths under src/main/java (files or folders, e.g. app/net de/talnolor/data/Location.java);
  none = try every excluded file.  Removes them from the pom's exclude list, compiles
  (mvn -o -q compile, fresh target/build-src), puts back every file the compiler reports an error in,
  and repeats until the build is green. Prints what came in and what stayed out (with a first error each).
  Option --keep-kt: never include .kt files;  --dry: only list candidates.
  Files under src/main/java that the first commit did not hold (classes written since) are never excluded:
  one with a compile error is moved to parked/knot/src/main/java (git mv) and comes back by hand.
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
first=subprocess.run(['git','rev-list','--max-parents=0','HEAD'],capture_output=True,text=True).stdout.split()[0]
firstfiles={l[len('src/main/java/'):] for l in subprocess.run(['git','ls-tree','-r','--name-only',first,'src/main/java'],capture_output=True,text=True).stdout.split()}
def park(f):
    src='src/main/java/'+f; dst='parked/knot/src/main/java/'+f
    os.makedirs(os.path.dirname(dst),exist_ok=True)
    if subprocess.run(['git','mv','-f',src,dst],capture_output=True).returncode: shutil.move(src,dst)
    print("  parked (new file with errors):",f,"|",errs_first.get(f,''))
errs_first={}
for it in range(40):
    write(out)
    shutil.rmtree('target/build-src', ignore_errors=True)
    # drop compiled project classes (keep the AAR classes): a stale class must not let a file in
    for d in ('app','de','f','news','unnamed','com/welletix','com/imagepicker','transit','common','support','base','shared','ui'):
        shutil.rmtree('target/classes/'+d, ignore_errors=True)
    r=subprocess.run(['mvn','-B','-o','-q','compile'],capture_output=True,text=True)
    log=r.stdout+r.stderr
    if r.returncode==0:
        break
    bad=set()
    for m in re.finditer(r'(?:file://)?[^\s\[]*?/target/build-src/([^\s:\[]+\.(?:java|kt))[:\[ ]+(.*)', log):
        f=m.group(1); bad.add(f); errs_first.setdefault(f, m.group(2)[:160])
    bad-= out
    for b in [b for b in bad if b not in firstfiles]:
        if os.path.exists('src/main/java/'+b): park(b)
        bad.discard(b)
    if not bad and not any(b not in firstfiles for b in re.findall(r'/target/build-src/([^\s:\[]+\.(?:java|kt))',log)):
        print(log[-4000:]); print("fit: build fails with no file to put back"); sys.exit(1)
    print(f"pass {it}: {len(bad)} files put back out", flush=True)
    out|=bad
came=[e for e in trying if e not in out]
print(f"in the build now: {len(came)}")
for e in came: print("  +", e)
stay=[e for e in trying if e in out]
print(f"still out: {len(stay)}")
for e in stay: print("  -", e, "|", errs_first.get(e,''))
