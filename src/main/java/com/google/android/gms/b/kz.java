package com.google.android.gms.b;

/**
 * Shared state of the mixing steps (rf, sg, uh, wj, xk, yk). Each field is one 32-bit word of bit
 * slices that the steps read and overwrite in place.
 */
final class kz {
  int a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;
  int q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F;
  int G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V;
  int W, X, Y, Z, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al;
  int am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, aA, aB;
  int aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR;
  int aS, aT, aU, aV, aW, aX, aY, aZ, ba, bb, bc, bd, be, bf, bg, bh;
  int bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx;
  int by, bz, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bR, bS, bT, bU;
  int bV, bW, bX, bY, bZ, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck;
  int cl, cm, cn, co, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz, cA;
  int cB, cC, cD, cE, cF, cG, cH, cI, cJ, cK, cL, cM, cN;
}
