/*
 * Fills a large set of public static final sQ constants, all from one static initializer that runs
 * when kD is first initialized. Many fields go through registerBlock, which wraps an hA taken from
 * cm in a bIq built with an sQ.bVo and registers it under the key the bIq reports from a_17(). The
 * other fields are constructed inline and passed to register with a literal name such as "apple",
 * which is wrapped in a JD. Every route ends in register(JD, sQ), which hands bIq objects sQ.z_2
 * and then calls baX.a with baX.t; each field stores that call's result. Volatile long fields hold
 * encoded numbers that the tool and spawn-egg constructors decode inline, so they are assigned at
 * the top of the block.
 */
package __;

import java.util.Optional;

/**
 * kD declares no instance members; every member is static. Its static initializer runs once, when
 * the class is first initialized. Because the sQ fields are final, the compiler requires each to
 * be assigned exactly once in that block. Deleting or duplicating one of the assignments stops the
 * class from compiling, and a new field needs a matching assignment there.
 */
public class kD {
    public static final sQ Y;
    public static final sQ ce;
    public static final sQ mt;
    public static final sQ z;
    public static final sQ uE;
    public static final sQ bz;
    public static final sQ tU;
    public static final sQ jJ;
    public static final sQ lE;
    public static final sQ uZ;
    public static final sQ jB;
    public static final sQ pp;
    public static final sQ hm;
    public static final sQ rK;
    public static final sQ hV;
    public static final sQ cL;
    public static final sQ ua;
    public static final sQ gB;
    public static final sQ tE;
    public static final sQ X;
    public static final sQ ex;
    public static final sQ dk;
    public static final sQ dh;
    public static final sQ jV;
    public static final sQ oT;
    public static final sQ rl;
    public static final sQ ny;
    public static final sQ tq;
    public static final sQ pP;
    public static final sQ pk;
    public static final sQ sP;
    public static final sQ cv;
    public static final sQ qO;
    public static final sQ fe;
    public static final sQ tT;
    public static final sQ ng;
    public static final sQ iu;
    public static final sQ i;
    public static final sQ qq;
    public static final sQ tD;
    public static final sQ eB;
    public static final sQ nR;
    public static final sQ fd;
    public static final sQ br;
    public static final sQ tB;
    public static final sQ gK;
    public static final sQ jP;
    public static final sQ kq;
    public static final sQ oP;
    public static final sQ h;
    public static final sQ mz;
    public static final sQ uo;
    public static final sQ pX;
    public static final sQ uI;
    public static final sQ ko;
    public static final sQ cF;
    public static final sQ lj;
    public static final sQ ei;
    public static final sQ uV;
    public static final sQ fI;
    public static final sQ ps;
    public static final sQ gw;
    public static final sQ jO;
    public static final sQ oD;
    public static final sQ oi;
    public static final sQ ee;
    public static final sQ no;
    public static final sQ le;
    public static final sQ cZ;
    public static final sQ bJ;
    public static final sQ sK;
    public static final sQ sI;
    public static final sQ gy;
    public static final sQ gH;
    public static final sQ uU;
    public static final sQ K;
    public static final sQ iU;
    public static final sQ of;
    public static final sQ kp;
    public static final sQ uP;
    public static final sQ sE;
    public static final sQ eV;
    public static final sQ iI;
    public static final sQ uF;
    public static final sQ mK;
    public static final sQ hQ;
    public static final sQ J;
    public static final sQ in;
    public static final sQ nq;
    public static final sQ dG;
    public static final sQ ut;
    public static final sQ pT;
    public static final sQ up;
    public static final sQ mS;
    public static final sQ db;
    public static final sQ mu;
    public static final sQ kh;
    public static final sQ iC;
    public static final sQ gi;
    public static final sQ ec;
    public static final sQ s;
    public static final sQ L;
    public static final sQ gh;
    public static final sQ oX;
    public static final sQ tL;
    public static final sQ dp;
    public static final sQ la;
    public static final sQ ff;
    public static final sQ mE;
    public static final sQ tZ;
    public static final sQ rT;
    public static final sQ lY;
    public static final sQ tN;
    public static final sQ cB;
    public static final sQ bQ;
    public static final sQ rU;
    public static final sQ hx;
    public static final sQ qo;
    public static final sQ rh;
    public static final sQ n;
    public static final sQ hJ;
    public static final sQ cH;
    public static final sQ mg;
    public static final sQ dU;
    public static final sQ oQ;
    public static final sQ x;
    public static final sQ rY;
    public static final sQ eu;
    public static final sQ lb;
    public static final sQ qu;
    public static final sQ bj;
    public static final sQ rt;
    public static final sQ mV;
    public static final sQ pe;
    public static final sQ hZ;
    public static final sQ iz;
    public static final sQ or;
    public static final sQ pR;
    public static final sQ tu;
    public static final sQ dO;
    public static final sQ hO;
    public static final sQ fR;
    public static final sQ dq;
    public static final sQ bZ;
    public static final sQ rZ;
    public static final sQ mh;
    public static final sQ fT;
    public static final sQ hl;
    public static final sQ pa;
    public static final sQ lC;
    public static final sQ il;
    public static final sQ tC;
    public static final sQ ci;
    public static final sQ gk;
    public static final sQ qm;
    public static final sQ oE;
    public static final sQ dF;
    public static final sQ eD;
    public static final sQ rG;
    public static final sQ rg;
    public static final sQ gG;
    public static final sQ np;
    public static final sQ fP;
    public static final sQ sT;
    public static final sQ ji;
    public static final sQ tc;
    public static final sQ re;
    public static final sQ rX;
    public static final sQ pO;
    public static final sQ k;
    public static final sQ tp;
    public static final sQ nQ;
    public static final sQ oz;
    public static final sQ rz;
    public static final sQ jx;
    public static final sQ eI;
    public static final sQ uQ;
    public static final sQ sZ;
    public static final sQ qw;
    public static final sQ eX;
    public static final sQ nY;
    public static final sQ eU;
    public static final sQ qW;
    public static final sQ bC;
    public static final sQ S;
    public static final sQ eL;
    public static final sQ nW;
    public static final sQ kz;
    public static final sQ o;
    public static final sQ nV;
    public static final sQ iL;
    public static final sQ by;
    public static final sQ je;
    public static final sQ cR;
    public static final sQ qD;
    public static final sQ kb;
    public static final sQ mm;
    public static final sQ tv;
    public static final sQ ix;
    public static final sQ ku;
    public static final sQ gr;
    public static final sQ kk;
    public static final sQ tx;
    public static final sQ lQ;
    public static final sQ mf;
    public static final sQ tm;
    public static final sQ bU;
    public static final sQ M;
    public static final sQ pM;
    public static final sQ df;
    public static final sQ rF;
    public static final sQ kU;
    public static final sQ qY;
    public static final sQ mo;
    public static final sQ kO;
    public static final sQ bl;
    public static final sQ hk;
    public static final sQ mJ;
    public static final sQ oR;
    public static final sQ hc;
    public static final sQ rw;
    public static final sQ oG;
    public static final sQ iK;
    public static final sQ qs;
    public static final sQ iW;
    public static final sQ kM;
    public static final sQ jA;
    public static final sQ hC;
    public static final sQ nu;
    public static final sQ ii;
    public static final sQ jt;
    public static final sQ fC;
    public static final sQ rr;
    public static final sQ bT;
    public static final sQ rA;
    public static final sQ iF;
    public static final sQ uS;
    public static final sQ hX_2;
    public static final sQ nd;
    public static final sQ dK;
    public static final sQ eR;
    public static final sQ pJ;
    public static final sQ te;
    public static final sQ ts;
    public static final sQ tw;
    public static final sQ rI;
    public static final sQ mj;
    public static final sQ nj;
    public static final sQ cN;
    public static final sQ oU;
    public static final sQ tA;
    public static final sQ nO;
    public static final sQ rc;
    public static final sQ hv;
    public static final sQ fM;
    public static final sQ mQ;
    public static final sQ Q;
    public static final sQ l;
    public static final sQ kl;
    public static final sQ tJ;
    public static final sQ cY;
    public static final sQ ms;
    public static final sQ im;
    public static final sQ qM;
    public static final sQ ig;
    public static final sQ dZ;
    public static final sQ jo;
    public static final sQ nM;
    public static final sQ sb;
    public static final sQ ed;
    public static final sQ ok;
    public static final sQ ih;
    public static final sQ cx;
    public static final sQ cC;
    public static final sQ nx;
    public static final sQ cf;
    public static final sQ tR;
    public static final sQ sd;
    public static final sQ oA;
    public static final sQ iw;
    public static final sQ kK;
    public static final sQ ga;
    public static final sQ cc;
    public static final sQ fE;
    public static final sQ nX;
    public static final sQ cE;
    public static final sQ v;
    public static final sQ pD;
    public static final sQ jH;
    public static final sQ fl;
    public static final sQ e;
    public static final sQ jQ;
    public static final sQ fn;
    public static final sQ gs;
    public static final sQ uj;
    public static final sQ sh;
    public static final sQ tr;
    public static final sQ rD;
    public static final sQ tz;
    public static final sQ pl;
    public static final sQ hF;
    public static final sQ mv;
    public static final sQ gS;
    public static final sQ hq;
    public static final sQ sk;
    public static final sQ st;
    public static final sQ qp;
    public static final sQ to;
    public static final sQ fN;
    public static final sQ uC;
    public static final sQ hS;
    public static final sQ vj;
    public static final sQ jn;
    public static final sQ pf;
    public static final sQ bb;
    public static final sQ hY;
    public static final sQ mU;
    public static final sQ bY;
    public static final sQ ju;
    public static final sQ kC;
    public static final sQ iQ;
    public static final sQ uA;
    public static final sQ gU;
    public static final sQ se;
    public static final sQ rH;
    public static final sQ nl;
    public static final sQ rJ;
    public static final sQ fV;
    public static final sQ sY;
    public static final sQ rm;
    public static final sQ qz;
    public static final sQ lq;
    public static final sQ sJ;
    public static final sQ gR;
    public static final sQ fB;
    public static final sQ dl_3;
    public static final sQ rf;
    public static final sQ lK;
    public static final sQ bg;
    public static final sQ fo;
    public static final sQ tK;
    public static final sQ nK;
    public static final sQ ln;
    public static final sQ jC;
    public static final sQ el;
    public static final sQ rW;
    public static final sQ jM;
    public static final sQ he;
    public static final sQ uy;
    public static final sQ ra;
    public static final sQ gE;
    public static final sQ uK;
    public static final sQ cg;
    public static final sQ sU;
    public static final sQ dg;
    public static final sQ mq;
    public static final sQ bP;
    public static final sQ nB;
    public static final sQ pB;
    public static final sQ pN;
    public static final sQ bF;
    public static final sQ lN;
    public static final sQ dM;
    public static final sQ I;
    public static final sQ ip;
    public static final sQ kc;
    public static final sQ hW;
    public static final sQ na;
    public static final sQ tI;
    public static final sQ eF;
    public static final sQ bd;
    public static final sQ sG;
    public static final sQ lT;
    public static final sQ dj;
    public static final sQ pE;
    public static final sQ di;
    public static final sQ mN;
    public static final sQ bu;
    public static final sQ cJ;
    public static final sQ kr;
    public static final sQ bI;
    public static final sQ P;
    public static final sQ bm;
    public static final sQ jy;
    public static final sQ cA;
    public static final sQ bG;
    public static final sQ fk;
    public static final sQ hj;
    public static final sQ cw;
    public static final sQ mZ;
    public static final sQ rM;
    public static final sQ kT;
    public static final sQ uz;
    public static final sQ nH;
    public static final sQ ba;
    public static final sQ oh;
    public static final sQ vl;
    public static final sQ km;
    public static final sQ gu;
    public static final sQ nD;
    public static final sQ lA;
    public static final sQ cS;
    public static final sQ dT;
    public static final sQ be;
    public static final sQ nP;
    public static final sQ eQ;
    public static final sQ tM;
    public static final sQ sq;
    public static final sQ fJ;
    public static final sQ jh;
    public static final sQ ha;
    public static final sQ gZ;
    public static final sQ pm;
    public static final sQ kg;
    public static final sQ N;
    public static final sQ hg;
    public static final sQ sv;
    public static final sQ bs;
    public static final sQ kN;
    public static final sQ lL;
    public static final sQ hG;
    public static final sQ bK;
    public static final sQ mw;
    public static final sQ rR;
    public static final sQ pI;
    public static final sQ pW;
    public static final sQ gM;
    public static final sQ ka;
    public static final sQ kL;
    public static final sQ py;
    public static final sQ iD;
    public static final sQ eb;
    public static final sQ gY;
    public static final sQ hi;
    public static final sQ rd;
    public static final sQ bf;
    public static final sQ pd;
    public static final sQ cj;
    public static final sQ og;
    public static final sQ oj;
    public static final sQ gX;
    public static final sQ um;
    public static final sQ bR;
    public static final sQ co;
    public static final sQ lm;
    public static final sQ nf;
    public static final sQ tg;
    public static final sQ px;
    public static final sQ uJ;
    public static final sQ kE;
    public static final sQ qx;
    public static final sQ qg;
    public static final sQ ks;
    public static final sQ pz;
    public static final sQ lF;
    public static final sQ oK;
    public static final sQ eg;
    public static final sQ hU;
    public static final sQ jK;
    public static final sQ mO;
    public static final sQ g;
    public static final sQ bv;
    public static final sQ sQ_2;
    public static final sQ sB;
    public static final sQ C;
    public static final sQ dy;
    public static final sQ rx;
    public static final sQ cn;
    public static final sQ pK;
    public static final sQ dC;
    public static final sQ uw;
    public static final sQ os;
    public static final sQ qi;
    public static final sQ cT;
    public static final sQ jg;
    public static final sQ qC;
    public static final sQ cs;
    public static final sQ pH;
    public static final sQ ne;
    public static final sQ hu;
    public static final sQ dx;
    public static final sQ eY;
    public static final sQ cV;
    public static final sQ dA;
    public static final sQ mT;
    public static final sQ jk;
    public static final sQ oM;
    public static final sQ qS;
    public static final sQ on;
    public static final sQ kf;
    public static final sQ nc;
    public static final sQ gt;
    public static final sQ rS;
    public static final sQ fL;
    public static final sQ oS;
    public static final sQ qP;
    public static final sQ uX;
    public static final sQ gn;
    public static final sQ bq;
    public static final sQ ou;
    public static final sQ qf;
    public static final sQ eA;
    public static final sQ a;
    public static final sQ sW;
    public static final sQ su;
    public static final sQ cD;
    public static final sQ kw;
    public static final sQ sg;
    public static final sQ oc;
    public static final sQ mW;
    public static final sQ qX;
    public static final sQ ca;
    public static final sQ sp;
    public static final sQ kI;
    public static final sQ gf;
    public static final sQ pt;
    public static final sQ ly;
    public static final sQ fY;
    public static final sQ dN;
    public static final sQ io;
    public static final sQ fv;
    public static final sQ cP;
    public static final sQ fi;
    public static final sQ hs;
    public static final sQ nm;
    public static final sQ ro;
    public static final sQ jb;
    public static final sQ fc;
    public static final sQ mG;
    public static final sQ jz;
    public static final sQ oy;
    public static final sQ sy;
    public static final sQ md;
    public static final sQ R;
    public static final sQ bp;
    public static final sQ lo;
    public static final sQ dV;
    public static final sQ lr;
    public static final sQ jv;
    public static final sQ sN;
    public static final sQ lw;
    public static final sQ eP;
    public static final sQ E;
    public static final sQ mL;
    public static final sQ mP;
    public static final sQ uL;
    public static final sQ kd;
    public static final sQ hI;
    public static final sQ tk;
    public static final sQ iJ;
    public static final sQ gb;
    public static final sQ es;
    public static final sQ uB;
    public static final sQ er;
    public static final sQ iA;
    public static final sQ bO;
    public static final sQ kX;
    public static final sQ kn;
    public static final sQ so;
    public static final sQ et;
    public static final sQ H;
    public static final sQ jw;
    public static final sQ ql;
    public static final sQ sM;
    public static final sQ oY;
    public static final sQ oN;
    public static final sQ ev;
    public static final sQ gV;
    public static final sQ vf;
    public static final sQ gA;
    public static final sQ ft;
    public static final sQ po;
    public static final sQ ot;
    public static final sQ tl;
    public static final sQ mb;
    public static final sQ pq;
    public static final sQ ey;
    public static final sQ lV;
    public static final sQ jp;
    public static final sQ nz;
    public static final sQ oZ;
    public static final sQ sD;
    public static final sQ oO;
    public static final sQ y;
    public static final sQ fj;
    public static final sQ eS;
    public static final sQ kt;
    public static final sQ ea;
    public static final sQ gN;
    public static final sQ uc;
    public static final sQ sV;
    public static final sQ ls;
    public static final sQ ht;
    public static final sQ dt;
    public static final sQ cG;
    public static final sQ dH;
    public static final sQ sO_2;
    public static final sQ fW;
    public static final sQ oV;
    public static final sQ ty;
    public static final sQ oC;
    public static final sQ hE;
    public static final sQ tV;
    public static final sQ mx;
    public static final sQ li;
    public static final sQ lJ;
    public static final sQ tF;
    public static final sQ qn;
    public static final sQ qE;
    public static final sQ m;
    public static final sQ qI;
    public static final sQ tO;
    public static final sQ kP;
    public static final sQ ek;
    public static final sQ ik;
    public static final sQ T;
    public static final sQ bE;
    public static final sQ lH;
    public static final sQ fw;
    public static final sQ if__2;
    public static final sQ kW;
    public static final sQ jF;
    public static final sQ hP;
    public static final sQ eo;
    public static final sQ va;
    public static final sQ vb;
    public static final sQ lv;
    public static final sQ lX;
    public static final sQ rN;
    public static final sQ qL;
    public static final sQ ri;
    public static final sQ iX;
    public static final sQ fs;
    public static final sQ fa;
    public static final sQ bX;
    public static final sQ qe;
    public static final sQ gv;
    public static final sQ mF;
    public static final sQ gq;
    public static final sQ qc;
    public static final sQ uW;
    public static final sQ si;
    public static final sQ sR;
    public static final sQ lk;
    public static final sQ t;
    public static final sQ jr;
    public static final sQ ol;
    public static final sQ rk;
    public static final sQ gz;
    public static final sQ eE;
    public static final sQ jL;
    public static final sQ cK;
    public static final sQ bW;
    public static final sQ ph;
    public static final sQ uR;
    public static final sQ mi;
    public static final sQ sH;
    public static final sQ jc;
    public static final sQ oJ;
    public static final sQ rE;
    public static final sQ jG;
    public static final sQ hf;
    public static final sQ lP;
    public static final sQ kx;
    public static final sQ sn;
    public static final sQ dJ;
    public static final sQ bS;
    public static final sQ fp;
    public static final sQ jS;
    public static final sQ O;
    public static final sQ hr;
    public static final sQ ug;
    public static final sQ nI;
    public static final sQ tH;
    public static final sQ hA;
    public static final sQ Z;
    public static final sQ jU;
    public static final sQ fu;
    public static final sQ hN;
    public static final sQ V;
    public static final sQ jW;
    public static final sQ nC;
    public static final sQ tP;
    public static final sQ cl;
    public static final sQ gJ;
    public static final sQ dc;
    public static final sQ my;
    public static final sQ fH;
    public static final sQ gx;
    public static final sQ gT;
    public static final sQ fO;
    public static final sQ eG;
    public static final sQ hR;
    public static final sQ pC;
    public static final sQ ib;
    public static final sQ jR;
    public static final sQ tS;
    public static final sQ nU;
    public static final sQ rq;
    public static final sQ nN;
    public static final sQ jZ;
    public static final sQ qk;
    public static final sQ F;
    public static final sQ rC;
    public static final sQ qZ;
    public static final sQ uq;
    public static final sQ fD;
    public static final sQ ow;
    public static final sQ fS;
    public static final sQ dE;
    public static final sQ cy;
    public static final sQ tX;
    public static final sQ cQ;
    public static final sQ qa;
    public static final sQ lp;
    public static final sQ mc;
    public static final sQ sx;
    public static final sQ B;
    public static final sQ eC;
    public static final sQ hH;
    public static final sQ qN;
    public static final sQ cU;
    public static final sQ do__2;
    public static final sQ vi;
    public static final sQ iO;
    public static final sQ gP;
    public static final sQ hD;
    public static final sQ gm;
    public static final sQ op;
    public static final sQ ki;
    public static final sQ oI;
    public static final sQ rp;
    public static final sQ nn;
    public static final sQ nT;
    public static final sQ uu;
    public static final sQ rb;
    public static final sQ uM;
    public static final sQ qB;
    public static final sQ A;
    public static final sQ ui;
    public static final sQ nw;
    public static final sQ ep;
    public static final sQ eh;
    public static final sQ it;
    public static final sQ cr;
    public static final sQ b;
    public static final sQ dY;
    public static final sQ iE;
    public static final sQ qK;
    public static final sQ dB;
    public static final sQ tG;
    public static final sQ kj;
    public static final sQ qv;
    public static final sQ ma;
    public static final sQ lO;
    public static final sQ ck;
    public static final sQ ds;
    public static final sQ hd;
    public static final sQ sF;
    public static final sQ bL;
    public static final sQ rv;
    public static final sQ rO;
    public static final sQ uh;
    public static final sQ th;
    public static final sQ pw;
    public static final sQ vh;
    public static final sQ pF;
    public static final sQ kY;
    public static final sQ fA;
    public static final sQ gI;
    public static final sQ fF;
    public static final sQ iN;
    public static final sQ iy;
    public static final sQ jm;
    public static final sQ r;
    public static final sQ lR;
    public static final sQ gO;
    public static final sQ oo;
    public static final sQ de;
    public static final sQ jI;
    public static final sQ qy;
    public static final sQ dr;
    public static final sQ pL;
    public static final sQ lD;
    public static final sQ rL;
    public static final sQ sC;
    public static final sQ em;
    public static final sQ lz;
    public static final sQ ch;
    public static final sQ gQ;
    public static final sQ bA;
    public static final sQ nG;
    public static final sQ p;
    public static final sQ ge;
    public static final sQ qJ;
    public static final sQ mD;
    public static final sQ sr;
    public static final sQ hz;
    public static final sQ lx;
    public static final sQ fy;
    public static final sQ lh;
    public static final sQ iR;
    /**
     * Renaming this field to cm would change the meaning of every cm.x argument in the static
     * block. cm.x is an ambiguous name, and Java resolves a simple name to a field in scope before
     * trying a type, so cm would then mean this sQ field rather than the type cm. The same holds
     * for sQ_2, hX_2, nb_2, dl_3 and sO_2 against sQ.z_2, hX.WHITE, nb.d, dl.cpi and sO.FLOWER.
     * Names after new, as in new sQ.bVo(), are read as types and are not affected.
     */
    public static final sQ cm_2;
    public static final sQ gD;
    public static final sQ dd;
    public static final sQ fX;
    public static final sQ cz;
    public static final sQ mX;
    public static final sQ mM;
    public static final sQ bB;
    public static final sQ iq;
    public static final sQ sX;
    public static final sQ lI;
    public static final sQ pb;
    public static final sQ rs;
    public static final sQ q;
    public static final sQ pr;
    public static final sQ gW;
    public static final sQ kS;
    public static final sQ j;
    public static final sQ ij;
    public static final sQ lG;
    public static final sQ lZ;
    public static final sQ uf;
    public static final sQ oL;
    public static final sQ sz;
    public static final sQ gj;
    public static final sQ qr;
    public static final sQ hK;
    public static final sQ dW;
    public static final sQ U;
    public static final sQ iv;
    public static final sQ bh;
    public static final sQ kA;
    public static final sQ bo;
    public static final sQ G;
    public static final sQ lB;
    public static final sQ bN;
    public static final sQ iB;
    public static final sQ sj;
    public static final sQ hb;
    public static final sQ eW;
    public static final sQ nt;
    public static final sQ lu;
    public static final sQ od;
    public static final sQ qb;
    public static final sQ sm;
    public static final sQ tQ;
    public static final sQ eO;
    public static final sQ sw;
    public static final sQ nL;
    public static final sQ sc;
    public static final sQ kZ;
    public static final sQ sf;
    public static final sQ jj;
    public static final sQ eN;
    public static final sQ ew;
    public static final sQ mp;
    public static final sQ dI;
    public static final sQ uH;
    public static final sQ kV;
    public static final sQ tb;
    public static final sQ cd;
    public static final sQ nA;
    public static final sQ fh;
    public static final sQ bk;
    public static final sQ kQ;
    public static final sQ oW;
    public static final sQ w;
    public static final sQ ez;
    public static final sQ nF;
    public static final sQ dn;
    public static final sQ ve;
    public static final sQ tt;
    public static final sQ ej;
    public static final sQ lf;
    public static final sQ gc;
    public static final sQ ta;
    public static final sQ kR;
    public static final sQ mI;
    public static final sQ jX;
    public static final sQ rn;
    public static final sQ ct;
    public static final sQ ir;
    public static final sQ bD;
    public static final sQ ke;
    public static final sQ eH;
    public static final sQ nh;
    public static final sQ ov;
    public static final sQ uN;
    public static final sQ eT;
    public static final sQ pj;
    public static final sQ vd;
    public static final sQ fx;
    public static final sQ ur;
    public static final sQ lW;
    public static final sQ mB;
    public static final sQ om;
    public static final sQ pA;
    public static final sQ iZ;
    public static final sQ f;
    public static final sQ oB;
    public static final sQ uT;
    public static final sQ qF;
    public static final sQ ue;
    public static final sQ hn;
    public static final sQ bx;
    public static final sQ ho;
    public static final sQ bn;
    public static final sQ uY;
    public static final sQ jD;
    public static final sQ pQ;
    public static final sQ sL;
    public static final sQ ml;
    public static final sQ ru;
    public static final sQ bH;
    public static final sQ ky;
    public static final sQ fz;
    public static final sQ nJ;
    public static final sQ iH;
    public static final sQ pu;
    public static final sQ qj;
    public static final sQ W;
    public static final sQ fZ;
    public static final sQ kJ;
    /**
     * This field has the same simple name as the enclosing class. Inside kD, an expression such as
     * kD.Y would resolve kD to this field rather than to the class, because Java prefers a
     * variable when a simple name could be either. The static member is then reached through this
     * field's value. That still compiles, but it reads differently from how it looks.
     */
    public static final sQ kD;
    public static final sQ cM;
    public static final sQ qT;
    public static final sQ cI;
    public static final sQ rQ;
    public static final sQ nr;
    public static final sQ ia;
    public static final sQ cW;
    public static final sQ jN;
    public static final sQ ul;
    public static final sQ qQ;
    public static final sQ qH;
    public static final sQ du;
    public static final sQ lg;
    public static final sQ is;
    public static final sQ mH;
    public static final sQ nS;
    public static final sQ fU;
    public static final sQ vk;
    public static final sQ oF;
    public static final sQ lM;
    public static final sQ js;
    public static final sQ ud;
    public static final sQ mA;
    public static final sQ iT;
    public static final sQ dm;
    public static final sQ dQ;
    public static final sQ cb;
    public static final sQ lc;
    public static final sQ pi;
    public static final sQ kG;
    public static final sQ cu;
    public static final sQ ll;
    public static final sQ rj;
    public static final sQ gl;
    public static final sQ pg;
    public static final sQ nk;
    public static final sQ oq;
    public static final sQ jq;
    public static final sQ pc;
    public static final sQ ld;
    public static final sQ hp;
    public static final sQ bw;
    public static final sQ sa;
    public static final sQ un;
    public static final sQ jd;
    public static final sQ gd;
    public static final sQ mk;
    public static final sQ fg;
    public static final sQ iG;
    public static final sQ dR;
    public static final sQ ub;
    public static final sQ kF;
    public static final sQ uO;
    public static final sQ td;
    public static final sQ ti;
    public static final sQ fG;
    public static final sQ cO;
    public static final sQ dP;
    public static final sQ vc;
    public static final sQ fm;
    public static final sQ cX;
    public static final sQ me;
    public static final sQ bi;
    public static final sQ kB;
    public static final sQ iY;
    public static final sQ nv;
    public static final sQ eJ;
    public static final sQ oe;
    public static final sQ hy;
    public static final sQ ns;
    public static final sQ eK;
    public static final sQ kv;
    public static final sQ dw;
    public static final sQ eM;
    public static final sQ hw;
    public static final sQ pZ;
    public static final sQ nZ;
    public static final sQ pV;
    public static final sQ fK;
    public static final sQ uk;
    public static final sQ fQ;
    public static final sQ lt;
    public static final sQ mR;
    public static final sQ pY;
    public static final sQ rP;
    public static final sQ nb_2;
    public static final sQ hT;
    public static final sQ fb;
    public static final sQ bV;
    public static final sQ mn;
    public static final sQ gg;
    public static final sQ gp;
    public static final sQ sS;
    public static final sQ tf;
    public static final sQ cq;
    public static final sQ hh;
    public static final sQ oH;
    public static final sQ dX;
    public static final sQ bt;
    public static final sQ mC;
    public static final sQ dS;
    public static final sQ lU;
    public static final sQ sl;
    public static final sQ ni;
    public static final sQ pG;
    public static final sQ jl;
    public static final sQ tW;
    public static final sQ gC;
    public static final sQ iM;
    public static final sQ sA;
    public static final sQ D;
    public static final sQ dz;
    public static final sQ bM;
    public static final sQ nE;
    public static final sQ ic;
    public static final sQ en;
    public static final sQ pn;
    public static final sQ cp;
    public static final sQ uD;
    public static final sQ gF;
    public static final sQ go;
    public static final sQ qR;
    public static final sQ iS;
    public static final sQ jT;
    public static final sQ tn;
    public static final sQ eq;
    public static final sQ c;
    public static final sQ qG;
    public static final sQ ja;
    public static final sQ d;
    public static final sQ id;
    public static final sQ fq;
    public static final sQ u;
    public static final sQ ss;
    public static final sQ gL;
    public static final sQ qh;
    public static final sQ rV;
    public static final sQ ux;
    public static final sQ pU;
    public static final sQ jY;
    public static final sQ uv;
    public static final sQ tY;
    public static final sQ bc;
    public static final sQ ob;
    public static final sQ fr;
    public static final sQ tj;
    public static final sQ us;
    public static final sQ iP;
    public static final sQ ef;
    public static final sQ oa;
    public static final sQ qV;
    public static final sQ qU;
    public static final sQ hM;
    public static final sQ iV;
    public static final sQ hL;
    public static final sQ kH;
    public static final sQ da;
    public static final sQ qd;
    public static final sQ ie;
    public static final sQ mY;
    public static final sQ eZ;
    public static final sQ dD;
    public static final sQ uG;
    public static final sQ vg;
    public static final sQ rB;
    public static final sQ qt;
    public static final sQ jf;
    public static final sQ jE;
    public static final sQ ry;
    public static final sQ ox;
    public static final sQ mr;
    public static final sQ lS;
    public static final sQ qA;
    public static final sQ pS;
    public static final sQ dL;
    // Encoded numeric constants; each use decodes them by XOR with 0xc138badf44cdd42dL.
    public static volatile long jx_2;
    /**
     * Because these fields are volatile and not final, they are not compile-time constants. Every
     * XOR in the static block is therefore evaluated when the block runs, not folded into the
     * class file. They are also public, so other code can overwrite them after initialization.
     * That changes none of the sQ constants, because each decoded value was passed by value to a
     * constructor once, while the static block ran.
     */
    public static volatile long jQ_3;
    public static volatile long hD_2;
    public static volatile long gh_2;
    public static volatile long eJ_2;
    public static volatile long gd_2;
    public static volatile long qb_2;
    public static volatile long mo_2;
    public static volatile long rX_2;
    public static volatile long pv;
    public static volatile long kD_3;
    public static volatile long gv_2;
    public static volatile long jP_2;
    public static volatile long lZ_2;
    public static volatile long bW_2;
    public static volatile long hb_2;
    public static volatile long eL_2;
    public static volatile long sY_2;
    public static volatile long bN_2;
    public static volatile long Q_2;
    public static volatile long ew_2;
    public static volatile long tF_2;
    public static volatile long eP_3;
    public static volatile long bx_2;
    public static volatile long rk_2;
    public static volatile long bz_2;
    public static volatile long nt_2;
    public static volatile long ta_2;
    public static volatile long th_2;
    public static volatile long sZ_2;
    public static volatile long pl_2;
    public static volatile long ns_2;
    public static volatile long uh_2;
    public static volatile long ha_2;
    public static volatile long hC_2;
    public static volatile long pu_2;
    public static volatile long ny_2;
    public static volatile long bZ_2;
    public static volatile long ka_2;
    public static volatile long bl_2;
    public static volatile long sQ_3;
    public static volatile long hq_2;
    public static volatile long qc_2;
    public static volatile long uO_2;
    public static volatile long od_2;
    public static volatile long dT_2;
    public static volatile long sM_2;
    public static volatile long tS_2;
    public static volatile long jy_2;
    public static volatile long dS_2;
    public static volatile long ob_2;
    public static volatile long fl_2;
    public static volatile long dv;
    public static volatile long lg_2;
    public static volatile long mn_2;
    public static volatile long sl_2;
    public static volatile long oC_2;
    public static volatile long oa_2;
    public static volatile long uP_2;
    public static volatile long hA_3;
    public static volatile long bc_2;
    public static volatile long nH_3;
    public static volatile long sp_2;
    public static volatile long lF_2;
    public static volatile long ln_2;
    public static volatile long bJ_2;
    public static volatile long gY_2;
    public static volatile long iy_2;
    public static volatile long hJ_2;
    public static volatile long hc_2;
    public static volatile long jE_2;
    public static volatile long jZ_2;
    public static volatile long b_2;
    public static volatile long rK_2;
    public static volatile long tP_2;
    public static volatile long kj_2;
    public static volatile long M_2;
    public static volatile long ui_2;
    public static volatile long va_2;
    public static volatile long sd_2;
    public static volatile long jD_3;
    public static volatile long ot_2;
    public static volatile long hE_2;
    public static volatile long d_3;
    public static volatile long cs_2;
    public static volatile long qX_2;
    public static volatile long sL_2;
    public static volatile long tR_2;
    public static volatile long hB;
    public static volatile long nz_2;
    public static volatile long pw_2;
    public static volatile long eV_2;
    public static volatile long es_2;
    public static volatile long st_2;
    public static volatile long dw_2;
    public static volatile long si_2;
    public static volatile long lf_2;
    public static volatile long ik_2;
    public static volatile long hp_2;
    public static volatile long oU_2;
    public static volatile long oy_2;
    public static volatile long io_3;
    public static volatile long oW_2;
    public static volatile long nM_2;
    public static volatile long iY_2;
    public static volatile long dL_2;
    public static volatile long lo_2;
    public static volatile long mB_2;
    public static volatile long du_2;
    public static volatile long pk_2;
    public static volatile long bU_2;
    public static volatile long ct_2;
    public static volatile long dG_2;
    public static volatile long nV_2;
    public static volatile long L_2;
    /**
     * Unlike the other encoded fields, this one is set by its declaration initializer. Java runs
     * static field initializers and static blocks in textual order, so it already holds this value
     * when the static block starts. The zombified_piglin_spawn_egg registration reads it as its
     * second int argument.
     */
    public static volatile long fQ_2 = -4523660357603842812L;

    static {
        // The encoded longs are assigned before any register call because later statements read
        // them. A register call moved above these assignments would read the field's default of 0
        // instead. The XOR would then silently produce a different constructor argument, with no
        // compile or run-time error. fQ_2 is the one encoded field not set here, since its
        // declaration already gives it a value.
        L_2 = -4523660357609764930L;
        nV_2 = -4523660357606435159L;
        dG_2 = -4523660357595789799L;
        ct_2 = -4523660357609508149L;
        bU_2 = -4523660357612110917L;
        pk_2 = -4523660357610633218L;
        du_2 = -4523660357603255968L;
        mB_2 = -4523660357598068679L;
        lo_2 = -4523660357596968372L;
        dL_2 = -4523660357604974753L;
        iY_2 = -4523660357602121698L;
        nM_2 = -4523660357609899556L;
        oW_2 = -4523660357600328567L;
        io_3 = -4523660357598872702L;
        oy_2 = -4523660357609050686L;
        oU_2 = -4523660357610062536L;
        hp_2 = -4523660357603379525L;
        ik_2 = -4523660357609754595L;
        lf_2 = -4523660357603910304L;
        si_2 = -4523660357606973413L;
        dw_2 = -4523660357611274553L;
        st_2 = -4523660357601025446L;
        es_2 = -4523660357599929164L;
        eV_2 = -4523660357595956982L;
        pw_2 = -4523660357600580797L;
        nz_2 = -4523660357602085869L;
        hB = -4523660357609704971L;
        tR_2 = -4523660357601477534L;
        sL_2 = -4523660357603648156L;
        qX_2 = -4523660357611547156L;
        cs_2 = -4523660357595700195L;
        d_3 = -4523660357603890049L;
        hE_2 = -4523660357606460487L;
        ot_2 = -4523660357609037416L;
        jD_3 = -4523660357599539111L;
        sd_2 = -4523660357602474908L;
        va_2 = -4523660357600239523L;
        ui_2 = -4523660357599847396L;
        M_2 = -4523660357595949089L;
        kj_2 = -4523660357606555203L;
        tP_2 = -4523660357608200481L;
        rK_2 = -4523660357601920229L;
        b_2 = -4523660357602574787L;
        jZ_2 = -4523660357608921207L;
        jE_2 = -4523660357610850446L;
        hc_2 = -4523660357608312433L;
        hJ_2 = -4523660357607806163L;
        iy_2 = -4523660357602998873L;
        gY_2 = -4523660357598261489L;
        bJ_2 = -4523660357609573430L;
        ln_2 = -4523660357602144231L;
        lF_2 = -4523660357610108336L;
        sp_2 = -4523660357602056400L;
        nH_3 = -4523660357598259667L;
        bc_2 = -4523660357604318310L;
        hA_3 = -4523660357605139651L;
        uP_2 = -4523660357609117651L;
        oa_2 = -4523660357595966419L;
        oC_2 = -4523660357606798483L;
        sl_2 = -4523660357609514823L;
        mn_2 = -4523660357600500660L;
        lg_2 = -4523660357610032851L;
        dv = -4523660357611468208L;
        fl_2 = -4523660357602725815L;
        ob_2 = -4523660357611570568L;
        dS_2 = -4523660357608363747L;
        jy_2 = -4523660357602421153L;
        tS_2 = -4523660357602337517L;
        sM_2 = -4523660357605506991L;
        dT_2 = -4523660357607610991L;
        od_2 = -4523660357599460741L;
        uO_2 = -4523660357604906863L;
        qc_2 = -4523660357612225267L;
        hq_2 = -4523660357610741070L;
        sQ_3 = -4523660357598459849L;
        bl_2 = -4523660357606551626L;
        ka_2 = -4523660357601609149L;
        bZ_2 = -4523660357597937093L;
        ny_2 = -4523660357600173378L;
        pu_2 = -4523660357612136297L;
        hC_2 = -4523660357600524216L;
        ha_2 = -4523660357608004102L;
        uh_2 = -4523660357607382709L;
        ns_2 = -4523660357601947372L;
        pl_2 = -4523660357608919596L;
        sZ_2 = -4523660357596614816L;
        th_2 = -4523660357599726810L;
        ta_2 = -4523660357603302901L;
        nt_2 = -4523660357609713498L;
        bz_2 = -4523660357611523257L;
        rk_2 = -4523660357609008083L;
        bx_2 = -4523660357605231220L;
        eP_3 = -4523660357605664221L;
        tF_2 = -4523660357599652253L;
        ew_2 = -4523660357606529413L;
        Q_2 = -4523660357610103645L;
        bN_2 = -4523660357609051053L;
        sY_2 = -4523660357608446420L;
        eL_2 = -4523660357602971594L;
        hb_2 = -4523660357610236050L;
        bW_2 = -4523660357599569118L;
        lZ_2 = -4523660357603825123L;
        jP_2 = -4523660357605263015L;
        gv_2 = -4523660357608794674L;
        // These eleven fields feed the tool registrations and nothing else in the block. Those
        // tool constructors read exactly these fields, through Float.intBitsToFloat. The spawn-egg
        // constructors instead read fields from the earlier group, plus fQ_2, through a plain int
        // cast.
        kD_3 = -4523660358678883283L;
        pv = 4523660358674404397L;
        rX_2 = 4523660356681970251L;
        mo_2 = 4523660356686304301L;
        qb_2 = -4523660358683077587L;
        gd_2 = 4523660356681275616L;
        eJ_2 = -4523660358685174739L;
        gh_2 = 4523660356689520414L;
        hD_2 = 4523660356682109997L;
        jQ_3 = -4523660356688686035L;
        jx_2 = 4523660356686728631L;
        // Registration order follows statement order, so Y is the first sQ this class passes to
        // baX.a. It bypasses registerBlock and calls the protected register(hA, sQ) directly.
        // cm.cH supplies the key through baX.e.a_2 and is also passed to the bod constructor. The
        // builder gets no group. No other field in the block is set this way.
        Y = register(cm.cH, new bod(cm.cH, new sQ.bVo()));
        // The static types cm value plus bky select the registerBlock(hA, bky) overload. It
        // creates a fresh sQ.bVo, calls a(bky.l) on it, and wraps cm.nv and that builder in a new
        // bIq. It then passes the bIq to registerBlock(bIq), which keys it by the bIq's own
        // a_17(). The value that baX.a finally returns is what ce holds.
        ce = registerBlock(cm.nv, bky.l);
        mt = registerBlock(cm.oa, bky.l);
        z = registerBlock(cm.dM, bky.l);
        uE = registerBlock(cm.gW, bky.l);
        bz = registerBlock(cm.es, bky.l);
        tU = registerBlock(cm.pY, bky.l);
        jJ = registerBlock(cm.bv, bky.l);
        lE = registerBlock(cm.iI, bky.l);
        uZ = registerBlock(cm.db, bky.l);
        jB = registerBlock(cm.la, bky.l);
        pp = registerBlock(cm.bB, bky.l);
        hm = registerBlock(cm.pQ, bky.l);
        rK = registerBlock(cm.kR, bky.l);
        hV = registerBlock(cm.li, bky.l);
        cL = registerBlock(cm.hV, bky.l);
        ua = registerBlock(cm.jh, bky.l);
        gB = registerBlock(cm.cj, bky.l);
        tE = registerBlock(cm.ox, bky.l);
        X = registerBlock(cm.cC, bky.l);
        ex = registerBlock(cm.bh, bky.l);
        dk = registerBlock(cm.dS, bky.l);
        dh = registerBlock(cm.gJ, bky.l);
        jV = registerBlock(cm.qr, bky.l);
        oT = registerBlock(cm.kF, bky.l);
        rl = registerBlock(cm.gL, bky.l);
        ny = registerBlock(cm.qf, bky.l);
        tq = registerBlock(cm.cT, bky.l);
        pP = registerBlock(cm.qP, bky.l);
        pk = registerBlock(cm.qv, bky.l);
        // The group argument switches between bky.l and bky.g here and in several later runs. Both
        // kinds of line call the same registerBlock(hA, bky) overload, so apart from the cm
        // constant the group is the only input that differs.
        sP = registerBlock(cm.nq, bky.g);
        cv = registerBlock(cm.dY, bky.g);
        qO = registerBlock(cm.qj, bky.g);
        fe = registerBlock(cm.dx, bky.g);
        tT = registerBlock(cm.qs, bky.g);
        ng = registerBlock(cm.mV, bky.g);
        iu = registerBlock(cm.fy, bky.l);
        i = registerBlock(cm.bw, bky.l);
        qq = registerBlock(cm.iN, bky.l);
        tD = registerBlock(cm.oY, bky.l);
        eB = registerBlock(cm.dE, bky.l);
        nR = registerBlock(cm.gG, bky.l);
        fd = registerBlock(cm.mg, bky.l);
        br = registerBlock(cm.pk, bky.l);
        tB = registerBlock(cm.lK, bky.l);
        gK = registerBlock(cm.eh, bky.l);
        jP = registerBlock(cm.hx, bky.l);
        kq = registerBlock(cm.gp, bky.l);
        oP = registerBlock(cm.pT, bky.l);
        h = registerBlock(cm.qk, bky.l);
        mz = registerBlock(cm.fK, bky.l);
        uo = registerBlock(cm.iD, bky.l);
        pX = registerBlock(cm.lP, bky.l);
        uI = registerBlock(cm.dk, bky.l);
        ko = registerBlock(cm.gh, bky.l);
        cF = registerBlock(cm.bE, bky.l);
        lj = registerBlock(cm.mh, bky.l);
        ei = registerBlock(cm.kH, bky.l);
        // uV builds its bIq inline rather than through registerBlock(hA, bky), because that
        // overload cannot add the extra no-argument a() call after a(bky.l). The bIq then enters
        // at registerBlock(bIq) and follows the usual path from there. bJ below is built the same
        // way.
        uV = registerBlock(new bIq(cm.gr, new sQ.bVo().a(bky.l).a()));
        fI = registerBlock(cm.cQ, bky.l);
        ps = registerBlock(cm.fF, bky.l);
        gw = registerBlock(cm.mX, bky.l);
        jO = registerBlock(cm.x, bky.l);
        oD = registerBlock(cm.go, bky.l);
        oi = registerBlock(cm.eo, bky.l);
        ee = registerBlock(cm.hS, bky.l);
        no = registerBlock(cm.bz, bky.l);
        le = registerBlock(cm.nT, bky.l);
        cZ = registerBlock(cm.W, bky.l);
        bJ = registerBlock(new bIq(cm.y, new sQ.bVo().a(bky.l).a()));
        sK = registerBlock(cm.np, bky.l);
        sI = registerBlock(cm.hQ, bky.l);
        gy = registerBlock(cm.om, bky.l);
        gH = registerBlock(cm.qD, bky.l);
        uU = registerBlock(cm.dF, bky.l);
        K = registerBlock(cm.oK, bky.l);
        iU = registerBlock(cm.ic, bky.l);
        of = registerBlock(cm.oO, bky.l);
        kp = registerBlock(cm.fe, bky.l);
        uP = registerBlock(cm.fk, bky.l);
        sE = registerBlock(cm.dL, bky.l);
        eV = registerBlock(cm.cn, bky.l);
        iI = registerBlock(cm.pw, bky.l);
        uF = registerBlock(cm.oV, bky.l);
        mK = registerBlock(cm.bI, bky.l);
        hQ = registerBlock(cm.kw, bky.l);
        J = registerBlock(cm.cR, bky.l);
        in = registerBlock(cm.op, bky.l);
        nq = registerBlock(cm.qB, bky.l);
        dG = registerBlock(cm.kP, bky.l);
        ut = registerBlock(cm.eR, bky.l);
        pT = registerBlock(cm.lg, bky.l);
        up = registerBlock(cm.rb, bky.l);
        mS = registerBlock(cm.cD, bky.l);
        db = registerBlock(cm.cx, bky.l);
        mu = registerBlock(cm.df, bky.l);
        kh = registerBlock(cm.ja, bky.l);
        iC = registerBlock(cm.A, bky.l);
        gi = registerBlock(cm.gZ, bky.l);
        ec = registerBlock(cm.pq, bky.l);
        s = registerBlock(cm.pI, bky.l);
        L = registerBlock(cm.ij, bky.l);
        gh = registerBlock(cm.gn, bky.l);
        oX = registerBlock(cm.lh, bky.l);
        tL = registerBlock(cm.ey, bky.l);
        dp = registerBlock(cm.lW, bky.l);
        la = registerBlock(cm.R, bky.l);
        ff = registerBlock(cm.fH, bky.l);
        mE = registerBlock(cm.jK, bky.l);
        tZ = registerBlock(cm.nx, bky.l);
        rT = registerBlock(cm.ir, bky.l);
        lY = registerBlock(cm.nS, bky.l);
        tN = registerBlock(cm.ft, bky.l);
        cB = registerBlock(cm.C, bky.l);
        bQ = registerBlock(cm.iQ, bky.l);
        rU = registerBlock(cm.pA, bky.l);
        hx = registerBlock(cm.qR, bky.l);
        qo = registerBlock(cm.mn, bky.l);
        rh = registerBlock(cm.dO, bky.l);
        n = registerBlock(cm.nL, bky.l);
        hJ = registerBlock(cm.jf, bky.l);
        cH = registerBlock(cm.bF, bky.l);
        mg = registerBlock(cm.kD_2, bky.l);
        dU = registerBlock(cm.bN, bky.l);
        oQ = registerBlock(cm.fA, bky.l);
        x = registerBlock(cm.os, bky.l);
        rY = registerBlock(cm.oc, bky.l);
        eu = registerBlock(cm.kd, bky.l);
        lb = registerBlock(cm.eb, bky.l);
        qu = registerBlock(cm.mD, bky.l);
        bj = registerBlock(cm.kU, bky.l);
        rt = registerBlock(cm.ez, bky.l);
        mV = registerBlock(cm.jl, bky.l);
        pe = registerBlock(cm.dh, bky.g);
        hZ = registerBlock(cm.gt, bky.g);
        iz = registerBlock(cm.G, bky.g);
        or = registerBlock(cm.kZ, bky.g);
        pR = registerBlock(cm.ie, bky.g);
        tu = registerBlock(cm.js, bky.g);
        dO = registerBlock(cm.ew, bky.g);
        hO = registerBlock(cm.in, bky.g);
        fR = registerBlock(cm.hy, bky.l);
        dq = registerBlock(cm.nh, bky.l);
        bZ = registerBlock(cm.hc, bky.l);
        rZ = registerBlock(cm.ik, bky.l);
        mh = registerBlock(cm.mC, bky.l);
        fT = registerBlock(cm.gq, bky.l);
        hl = registerBlock(cm.iX, bky.l);
        pa = registerBlock(cm.cV, bky.l);
        lC = registerBlock(cm.lx, bky.g);
        il = registerBlock(cm.iS, bky.g);
        tC = registerBlock(cm.qe, bky.g);
        ci = registerBlock(cm.bm, bky.g);
        gk = registerBlock(cm.rj, bky.g);
        qm = registerBlock(cm.jb, bky.g);
        oE = registerBlock(cm.fh, bky.g);
        dF = registerBlock(cm.pb, bky.g);
        eD = registerBlock(cm.hm, bky.l);
        rG = registerBlock(cm.pF, bky.l);
        rg = registerBlock(cm.fg, bky.l);
        gG = registerBlock(cm.pV, bky.l);
        np = registerBlock(cm.jW, bky.l);
        fP = registerBlock(cm.lF, bky.l);
        sT = registerBlock(cm.kI, bky.l);
        ji = registerBlock(cm.pE, bky.l);
        tc = registerBlock(cm.pC, bky.l);
        re = registerBlock(cm.v, bky.l);
        rX = registerBlock(cm.iB, bky.l);
        pO = registerBlock(cm.kr, bky.l);
        k = registerBlock(cm.lQ, bky.l);
        tp = registerBlock(cm.jM, bky.l);
        nQ = registerBlock(cm.dz, bky.l);
        oz = registerBlock(cm.mT, bky.l);
        rz = registerBlock(cm.hp, bky.g);
        jx = registerBlock(cm.hB, bky.g);
        eI = registerBlock(cm.fM, bky.g);
        uQ = registerBlock(cm.qZ, bky.g);
        sZ = registerBlock(cm.jk, bky.g);
        qw = registerBlock(cm.bd, bky.g);
        eX = registerBlock(cm.iE, bky.g);
        nY = registerBlock(cm.qY, bky.g);
        eU = registerBlock(cm.br, bky.g);
        qW = registerBlock(cm.fr, bky.g);
        bC = registerBlock(cm.qH, bky.g);
        S = registerBlock(cm.et, bky.g);
        eL = registerBlock(cm.lV, bky.g);
        nW = registerBlock(cm.dX, bky.g);
        kz = registerBlock(cm.dH, bky.g);
        o = registerBlock(cm.gu, bky.g);
        nV = registerBlock(cm.c, bky.g);
        iL = registerBlock(cm.pG, bky.g);
        by = registerBlock(cm.dT, bky.g);
        je = registerBlock(cm.oX, bky.g);
        cR = registerBlock(cm.qg, bky.g);
        qD = registerBlock(cm.jz, bky.g);
        kb = registerBlock(cm.Y, bky.g);
        mm = registerBlock(cm.lU, bky.g);
        tv = registerBlock(cm.bZ, bky.g);
        ix = registerBlock(cm.bA, bky.g);
        ku = registerBlock(cm.kY, bky.g);
        gr = registerBlock(cm.w, bky.g);
        kk = registerBlock(cm.fG, bky.g);
        // The one-argument registerBlock has two overloads, taking hA or bIq. This call compiles
        // only because CH is assignable to one of those parameter types. Which one it matches
        // decides whether the CH is registered directly or first wrapped in a fresh bIq with an
        // empty builder. The same rule applies to bBS, Ay, IE, blw, Ot and app.core.T further
        // down.
        tx = registerBlock(new CH(cm.mj, new sQ.bVo().a(bky.g)));
        lQ = registerBlock(cm.lT, bky.g);
        mf = registerBlock(cm.oW, bky.l);
        tm = registerBlock(cm.mS, bky.l);
        bU = registerBlock(cm.px, bky.l);
        M = registerBlock(cm.kk, bky.l);
        pM = registerBlock(cm.kO, bky.l);
        df = registerBlock(cm.lE, bky.l);
        rF = registerBlock(cm.kv, bky.l);
        kU = registerBlock(cm.cJ, bky.l);
        qY = registerBlock(cm.E, bky.l);
        mo = registerBlock(cm.hr, bky.l);
        kO = registerBlock(cm.fZ, bky.l);
        bl = registerBlock(cm.k, bky.l);
        hk = registerBlock(cm.oZ, bky.l);
        mJ = registerBlock(cm.eK, bky.l);
        oR = registerBlock(cm.mz, bky.l);
        hc = registerBlock(cm.im, bky.l);
        rw = registerBlock(cm.bC, bky.l);
        oG = registerBlock(cm.hj, bky.l);
        iK = registerBlock(cm.kS, bky.l);
        qs = registerBlock(cm.ov, bky.l);
        iW = registerBlock(cm.eY, bky.l);
        kM = registerBlock(cm.be, bky.l);
        jA = registerBlock(cm.fJ, bky.l);
        hC = registerBlock(cm.bP, bky.l);
        nu = registerBlock(cm.gK, bky.l);
        ii = registerBlock(cm.pt, bky.l);
        jt = registerBlock(cm.gN, bky.l);
        fC = registerBlock(cm.N, bky.l);
        rr = registerBlock(cm.cK, bky.l);
        bT = registerBlock(cm.eP, bky.l);
        rA = registerBlock(cm.gs, bky.l);
        iF = registerBlock(cm.cO, bky.l);
        // bBS is the first constructor here that takes two cm values before the builder. Only the
        // constructed bBS is passed on. The second cm value reaches nothing in this call except
        // that constructor, and it gets no separate key or field of its own.
        uS = registerBlock(new bBS(cm.jv, cm.mH, new sQ.bVo().a(bky.g)));
        hX_2 = registerBlock(cm.jQ, bky.g);
        nd = registerBlock(cm.ra, bky.g);
        dK = registerBlock(cm.nm, bky.g);
        eR = registerBlock(cm.kX, bky.l);
        pJ = registerBlock(cm.cP, bky.l);
        te = registerBlock(cm.di, bky.l);
        // The builder for ts carries wd.EPIC but no bky group. This is unlike the bky-based lines
        // around it, so it cannot go through registerBlock(hA, bky) and is built inline.
        ts = registerBlock(new bIq(cm.dC, new sQ.bVo().a(wd.EPIC)));
        tw = registerBlock(cm.qo, bky.l);
        rI = registerBlock(cm.qw, bky.g);
        mj = registerBlock(cm.mv, bky.g);
        nj = registerBlock(cm.iL, bky.g);
        cN = registerBlock(cm.fw, bky.g);
        oU = registerBlock(cm.qp, bky.g);
        tA = registerBlock(cm.ob, bky.l);
        nO = registerBlock(cm.cN, bky.g);
        rc = registerBlock(cm.hw, bky.l);
        hv = registerBlock(cm.po, bky.l);
        fM = registerBlock(cm.hh, bky.g);
        mQ = registerBlock(cm.hN, bky.l);
        Q = registerBlock(cm.U, bky.g);
        l = registerBlock(cm.jg, bky.g);
        kl = registerBlock(cm.eH, bky.g);
        tJ = registerBlock(cm.cB, bky.g);
        cY = registerBlock(cm.is, bky.g);
        ms = registerBlock(cm.fB, bky.g);
        im = registerBlock(cm.fR, bky.g);
        qM = registerBlock(cm.fS, bky.g);
        ig = registerBlock(cm.oq, bky.g);
        dZ = registerBlock(cm.fX, bky.l);
        jo = registerBlock(cm.eL, bky.l);
        nM = registerBlock(cm.lH, bky.l);
        sb = registerBlock(cm.eM, bky.l);
        ed = registerBlock(cm.nC, bky.l);
        ok = registerBlock(cm.gA, bky.l);
        ih = registerBlock(cm.jP, bky.l);
        cx = registerBlock(cm.oR, bky.l);
        cC = registerBlock(cm.iq, bky.l);
        nx = registerBlock(new bBS(cm.je, cm.eN, new sQ.bVo().a(bky.g)));
        cf = registerBlock(cm.pv, bky.l);
        tR = registerBlock(cm.gb, bky.g);
        sd = registerBlock(cm.ln, bky.g);
        oA = registerBlock(cm.gz, bky.g);
        iw = registerBlock(cm.kW, bky.g);
        kK = registerBlock(cm.mE, bky.g);
        ga = registerBlock(cm.og, bky.g);
        cc = registerBlock(cm.of, bky.g);
        fE = registerBlock(cm.kq, bky.l);
        nX = registerBlock(cm.nW, bky.l);
        cE = registerBlock(cm.mI, bky.l);
        v = registerBlock(cm.qK, bky.l);
        pD = registerBlock(cm.g, bky.l);
        jH = registerBlock(cm.cd, bky.l);
        fl = registerBlock(cm.hT, bky.l);
        e = registerBlock(cm.me, bky.l);
        jQ = registerBlock(cm.cU, bky.l);
        fn = registerBlock(cm.ee, bky.g);
        gs = registerBlock(cm.dD, bky.g);
        uj = registerBlock(cm.nN, bky.g);
        sh = registerBlock(cm.gP, bky.g);
        tr = registerBlock(cm.pX, bky.g);
        rD = registerBlock(cm.fD, bky.g);
        tz = registerBlock(cm.bK, bky.l);
        pl = registerBlock(cm.mN, bky.g);
        hF = registerBlock(cm.kM, bky.g);
        mv = registerBlock(cm.jD_2, bky.l);
        gS = registerBlock(cm.ig, bky.l);
        hq = registerBlock(cm.em, bky.l);
        // app.core.T is written fully qualified because this file imports only java.util.Optional
        // and T lives in package app.core, not __. The kD field named T plays no part, since the
        // name after new is resolved as a type.
        sk = registerBlock(new app.core.T(cm.hb, new sQ.bVo().a(bky.g)));
        st = registerBlock(cm.qE, bky.l);
        qp = registerBlock(cm.mq, bky.l);
        to = registerBlock(cm.hG, bky.l);
        fN = registerBlock(cm.eq, bky.g);
        uC = registerBlock(cm.le, bky.l);
        hS = registerBlock(cm.nI, bky.g);
        vj = registerBlock(cm.mP, bky.g);
        jn = registerBlock(cm.hP, bky.l);
        pf = registerBlock(cm.kQ, bky.l);
        bb = registerBlock(new bIq(cm.hI, new sQ.bVo().a(wd.EPIC)));
        hY = registerBlock(cm.i, bky.l);
        mU = registerBlock(cm.ps, bky.g);
        bY = registerBlock(cm.bD, bky.l);
        ju = registerBlock(cm.pB, bky.l);
        kC = registerBlock(cm.p, bky.l);
        iQ = registerBlock(cm.eO, bky.l);
        uA = registerBlock(cm.hq, bky.l);
        gU = registerBlock(cm.lY, bky.l);
        se = registerBlock(new Ay(cm.bT, new sQ.bVo().a(wd.EPIC)));
        // Here the builder is given a group and a wd value in one chain, group first, so the
        // construction has to be spelled out inline rather than passed through the two-argument
        // registerBlock.
        rH = registerBlock(new bIq(cm.hk, new sQ.bVo().a(bky.h).a(wd.RARE)));
        nl = registerBlock(cm.ii, bky.g);
        rJ = registerBlock(cm.mt, bky.g);
        fV = registerBlock(cm.mO, bky.g);
        sY = registerBlock(cm.dd, bky.g);
        rm = registerBlock(cm.ex, bky.g);
        qz = registerBlock(cm.z, bky.g);
        lq = registerBlock(cm.iu, bky.g);
        sJ = registerBlock(cm.dl, bky.g);
        gR = registerBlock(cm.ed, bky.g);
        fB = registerBlock(cm.qT, bky.g);
        dl_3 = registerBlock(cm.hW, bky.g);
        rf = registerBlock(cm.dw, bky.g);
        lK = registerBlock(cm.oA, bky.g);
        bg = registerBlock(cm.hf, bky.g);
        fo = registerBlock(cm.ll, bky.g);
        tK = registerBlock(cm.ma, bky.g);
        nK = registerBlock(cm.nb_2, bky.g);
        ln = registerBlock(cm.kT, bky.g);
        jC = registerBlock(cm.gT, bky.g);
        el = registerBlock(cm.kL, bky.g);
        rW = registerBlock(cm.fb, bky.g);
        jM = registerBlock(cm.eG, bky.g);
        he = registerBlock(cm.hv, bky.g);
        uy = registerBlock(cm.qX, bky.g);
        ra = registerBlock(cm.gM, bky.l);
        gE = registerBlock(cm.kG, bky.l);
        uK = registerBlock(cm.qc, bky.l);
        cg = registerBlock(cm.qC, bky.l);
        sU = registerBlock(cm.eQ, bky.l);
        dg = registerBlock(cm.by, bky.l);
        mq = registerBlock(cm.ht, bky.l);
        bP = registerBlock(cm.cm, bky.l);
        nB = registerBlock(cm.kh, bky.l);
        pB = registerBlock(cm.iZ, bky.l);
        pN = registerBlock(cm.mK, bky.l);
        bF = registerBlock(cm.pi, bky.l);
        lN = registerBlock(cm.rf, bky.l);
        dM = registerBlock(cm.ia, bky.l);
        I = registerBlock(cm.jB, bky.l);
        ip = registerBlock(cm.kg, bky.l);
        kc = registerBlock(cm.rm, bky.l);
        hW = registerBlock(cm.u, bky.l);
        na = registerBlock(cm.ri, bky.l);
        tI = registerBlock(cm.nX, bky.l);
        eF = registerBlock(cm.fT, bky.l);
        bd = registerBlock(new bIq(cm.bc, new sQ.bVo().a(wd.EPIC)));
        sG = registerBlock(new bIq(cm.lo, new sQ.bVo().a(wd.EPIC)));
        lT = registerBlock(cm.oF, bky.l);
        dj = registerBlock(cm.jC, bky.g);
        pE = registerBlock(cm.el, bky.g);
        di = registerBlock(cm.pN, bky.g);
        mN = registerBlock(cm.fn, bky.g);
        bu = registerBlock(cm.lm, bky.g);
        cJ = registerBlock(cm.nz, bky.g);
        kr = registerBlock(cm.jU, bky.g);
        bI = registerBlock(cm.dN, bky.g);
        P = registerBlock(cm.nd, bky.g);
        bm = registerBlock(cm.dt, bky.g);
        jy = registerBlock(cm.qz, bky.g);
        cA = registerBlock(cm.nt, bky.g);
        bG = registerBlock(cm.lX, bky.g);
        fk = registerBlock(cm.rn, bky.g);
        hj = registerBlock(cm.F, bky.g);
        cw = registerBlock(cm.jG, bky.g);
        mZ = registerBlock(cm.dZ, bky.l);
        rM = registerBlock(cm.oD, bky.l);
        kT = registerBlock(cm.bs, bky.l);
        uz = registerBlock(cm.jc, bky.l);
        nH = registerBlock(cm.hg, bky.g);
        ba = registerBlock(new CH(cm.cf, new sQ.bVo().a(bky.g)));
        oh = registerBlock(new CH(cm.qa, new sQ.bVo().a(bky.g)));
        vl = registerBlock(new CH(cm.hH, new sQ.bVo().a(bky.g)));
        km = registerBlock(new CH(cm.ks, new sQ.bVo().a(bky.g)));
        gu = registerBlock(new CH(cm.kc, new sQ.bVo().a(bky.g)));
        nD = registerBlock(new CH(cm.pp, new sQ.bVo().a(bky.g)));
        lA = registerBlock(cm.oT, bky.l);
        cS = registerBlock(cm.jR, bky.l);
        dT = registerBlock(cm.jy, bky.l);
        be = registerBlock(cm.fE, bky.l);
        nP = registerBlock(cm.my, bky.l);
        eQ = registerBlock(cm.gc, bky.l);
        tM = registerBlock(cm.eI, bky.l);
        sq = registerBlock(cm.gF, bky.l);
        fJ = registerBlock(cm.lD, bky.l);
        jh = registerBlock(cm.oC, bky.l);
        ha = registerBlock(cm.ip, bky.l);
        gZ = registerBlock(cm.n, bky.l);
        pm = registerBlock(cm.fq, bky.l);
        kg = registerBlock(cm.bG, bky.l);
        N = registerBlock(cm.mZ, bky.l);
        hg = registerBlock(cm.iJ, bky.l);
        sv = registerBlock(cm.oJ, bky.g);
        bs = registerBlock(cm.gQ, bky.g);
        kN = registerBlock(cm.jZ, bky.g);
        lL = registerBlock(cm.eW, bky.g);
        hG = registerBlock(cm.dI, bky.g);
        bK = registerBlock(cm.dJ, bky.g);
        mw = registerBlock(cm.qJ, bky.g);
        rR = registerBlock(cm.dP, bky.g);
        pI = registerBlock(cm.bx, bky.g);
        pW = registerBlock(cm.ha, bky.g);
        gM = registerBlock(cm.pd, bky.g);
        ka = registerBlock(cm.ka, bky.g);
        kL = registerBlock(cm.nU, bky.g);
        py = registerBlock(cm.eT, bky.g);
        iD = registerBlock(cm.iV, bky.g);
        eb = registerBlock(cm.du, bky.g);
        gY = registerBlock(cm.rd, bky.l);
        hi = registerBlock(cm.eV, bky.l);
        rd = registerBlock(cm.pJ, bky.l);
        bf = registerBlock(cm.rk, bky.l);
        pd = registerBlock(cm.mx, bky.l);
        cj = registerBlock(cm.kA, bky.l);
        og = registerBlock(cm.M, bky.l);
        oj = registerBlock(cm.kV, bky.l);
        gX = registerBlock(cm.ot, bky.l);
        um = registerBlock(cm.ec, bky.l);
        bR = registerBlock(cm.mp, bky.l);
        co = registerBlock(new Ay(cm.pf, new sQ.bVo().a(wd.EPIC)));
        lm = registerBlock(new Ay(cm.dK, new sQ.bVo().a(wd.EPIC)));
        nf = registerBlock(cm.hC, bky.l);
        tg = registerBlock(cm.cF, bky.l);
        px = registerBlock(cm.ds, bky.l);
        uJ = registerBlock(cm.hK, bky.l);
        kE = registerBlock(cm.hJ, bky.l);
        qx = registerBlock(new bIq(cm.jm, new sQ.bVo().a(wd.EPIC)));
        // This bIq and the sixteen that follow call c(1) on the builder before the group.
        // registerBlock(hA, bky) has no parameter for that call, so each is constructed inline and
        // enters through registerBlock(bIq). Apart from the cm constant, the seventeen lines are
        // identical.
        qg = registerBlock(new bIq(cm.lG, new sQ.bVo().c(1).a(bky.g)));
        ks = registerBlock(new bIq(cm.pl, new sQ.bVo().c(1).a(bky.g)));
        pz = registerBlock(new bIq(cm.lt, new sQ.bVo().c(1).a(bky.g)));
        lF = registerBlock(new bIq(cm.lu, new sQ.bVo().c(1).a(bky.g)));
        oK = registerBlock(new bIq(cm.de, new sQ.bVo().c(1).a(bky.g)));
        eg = registerBlock(new bIq(cm.lv, new sQ.bVo().c(1).a(bky.g)));
        hU = registerBlock(new bIq(cm.gk, new sQ.bVo().c(1).a(bky.g)));
        jK = registerBlock(new bIq(cm.cs, new sQ.bVo().c(1).a(bky.g)));
        mO = registerBlock(new bIq(cm.qh, new sQ.bVo().c(1).a(bky.g)));
        g = registerBlock(new bIq(cm.nu, new sQ.bVo().c(1).a(bky.g)));
        bv = registerBlock(new bIq(cm.bV, new sQ.bVo().c(1).a(bky.g)));
        sQ_2 = registerBlock(new bIq(cm.qO, new sQ.bVo().c(1).a(bky.g)));
        sB = registerBlock(new bIq(cm.jx, new sQ.bVo().c(1).a(bky.g)));
        C = registerBlock(new bIq(cm.fa, new sQ.bVo().c(1).a(bky.g)));
        dy = registerBlock(new bIq(cm.pj, new sQ.bVo().c(1).a(bky.g)));
        rx = registerBlock(new bIq(cm.lL, new sQ.bVo().c(1).a(bky.g)));
        cn = registerBlock(new bIq(cm.bY, new sQ.bVo().c(1).a(bky.g)));
        pK = registerBlock(cm.lb, bky.g);
        dC = registerBlock(cm.cA, bky.g);
        uw = registerBlock(cm.kK, bky.g);
        os = registerBlock(cm.eU, bky.g);
        qi = registerBlock(cm.bO, bky.g);
        cT = registerBlock(cm.dG, bky.g);
        jg = registerBlock(cm.re, bky.g);
        qC = registerBlock(cm.D, bky.g);
        cs = registerBlock(cm.ho, bky.g);
        pH = registerBlock(cm.fU, bky.g);
        ne = registerBlock(cm.lN, bky.g);
        hu = registerBlock(cm.ml, bky.g);
        dx = registerBlock(cm.bq, bky.g);
        eY = registerBlock(cm.hD, bky.g);
        cV = registerBlock(cm.io, bky.g);
        dA = registerBlock(cm.dW, bky.g);
        mT = registerBlock(cm.ga, bky.l);
        jk = registerBlock(cm.ne, bky.l);
        oM = registerBlock(cm.qA, bky.l);
        qS = registerBlock(cm.bb, bky.l);
        on = registerBlock(cm.hU, bky.l);
        kf = registerBlock(cm.lk, bky.l);
        nc = registerBlock(cm.cG, bky.l);
        gt = registerBlock(cm.ix, bky.l);
        rS = registerBlock(cm.hX_2, bky.l);
        fL = registerBlock(cm.ce, bky.l);
        oS = registerBlock(cm.mk, bky.l);
        qP = registerBlock(cm.e, bky.l);
        uX = registerBlock(cm.f, bky.l);
        gn = registerBlock(cm.q, bky.l);
        bq = registerBlock(cm.nG, bky.l);
        ou = registerBlock(cm.kJ, bky.l);
        qf = registerBlock(cm.lp, bky.l);
        eA = registerBlock(cm.S, bky.l);
        a = registerBlock(cm.qN, bky.l);
        sW = registerBlock(cm.lw, bky.l);
        su = registerBlock(cm.cl, bky.l);
        cD = registerBlock(cm.jX, bky.l);
        kw = registerBlock(cm.ku, bky.l);
        sg = registerBlock(cm.jd, bky.l);
        oc = registerBlock(cm.qx, bky.l);
        mW = registerBlock(cm.pm, bky.l);
        qX = registerBlock(cm.ff, bky.l);
        ca = registerBlock(cm.mY, bky.l);
        sp = registerBlock(cm.fP, bky.l);
        kI = registerBlock(cm.eJ, bky.l);
        gf = registerBlock(cm.lR, bky.l);
        pt = registerBlock(cm.bQ, bky.l);
        // ly uses bky.h, while the neighbouring registerBlock calls all pass bky.l. It still goes
        // through the same two-argument overload.
        ly = registerBlock(cm.ms, bky.h);
        fY = registerBlock(cm.iT, bky.l);
        dN = registerBlock(cm.lZ, bky.l);
        io = registerBlock(cm.ct, bky.l);
        fv = registerBlock(cm.d, bky.l);
        cP = registerBlock(cm.pu, bky.l);
        fi = registerBlock(cm.qV, bky.l);
        hs = registerBlock(cm.jE, bky.l);
        nm = registerBlock(cm.ld, bky.l);
        ro = registerBlock(cm.da, bky.l);
        jb = registerBlock(cm.qQ, bky.l);
        fc = registerBlock(cm.Z, bky.g);
        mG = registerBlock(cm.py, bky.g);
        jz = registerBlock(cm.cc, bky.g);
        oy = registerBlock(cm.pr, bky.g);
        sy = registerBlock(cm.ca, bky.g);
        md = registerBlock(cm.gD, bky.g);
        R = registerBlock(cm.cy, bky.g);
        bp = registerBlock(cm.gY, bky.g);
        lo = registerBlock(cm.fs, bky.g);
        dV = registerBlock(cm.pU, bky.g);
        lr = registerBlock(new bBS(cm.ph, cm.bt, new sQ.bVo().a(bky.g)));
        jv = registerBlock(new bBS(cm.bR, cm.iw, new sQ.bVo().a(bky.g)));
        sN = registerBlock(new bBS(cm.cZ, cm.mQ, new sQ.bVo().a(bky.g)));
        lw = registerBlock(new bBS(cm.iy, cm.ej, new sQ.bVo().a(bky.g)));
        eP = registerBlock(new bBS(cm.pz, cm.nj, new sQ.bVo().a(bky.g)));
        E = registerBlock(new bBS(cm.dA, cm.lz, new sQ.bVo().a(bky.g)));
        mL = registerBlock(new bBS(cm.kz, cm.X, new sQ.bVo().a(bky.g)));
        mP = registerBlock(new bBS(cm.gO, cm.it, new sQ.bVo().a(bky.g)));
        uL = registerBlock(new bBS(cm.L, cm.lA, new sQ.bVo().a(bky.g)));
        kd = registerBlock(new bBS(cm.pn, cm.ju, new sQ.bVo().a(bky.g)));
        hI = registerBlock(cm.bj, bky.l);
        tk = registerBlock(new bIq(cm.fz, new sQ.bVo().a(bky.h).a(wd.RARE)));
        iJ = registerBlock(cm.P, bky.l);
        gb = registerBlock(cm.fI, bky.l);
        es = registerBlock(cm.jF, bky.l);
        uB = registerBlock(cm.dr, bky.l);
        er = registerBlock(cm.cM, bky.l);
        iA = registerBlock(cm.nP, bky.l);
        bO = registerBlock(cm.hn, bky.l);
        kX = registerBlock(cm.hu, bky.l);
        kn = registerBlock(cm.bL, bky.l);
        so = registerBlock(cm.jL, bky.l);
        et = registerBlock(cm.fQ, bky.l);
        H = registerBlock(cm.hi, bky.l);
        jw = registerBlock(cm.ih, bky.l);
        ql = registerBlock(cm.iC, bky.l);
        sM = registerBlock(cm.fO, bky.l);
        oY = registerBlock(cm.oI, bky.l);
        oN = registerBlock(cm.nl, bky.l);
        ev = registerBlock(cm.jY, bky.l);
        gV = registerBlock(cm.mM, bky.l);
        vf = registerBlock(cm.fL, bky.l);
        gA = registerBlock(cm.nc, bky.l);
        ft = registerBlock(cm.gC, bky.l);
        po = registerBlock(cm.ib, bky.l);
        ot = registerBlock(cm.dg, bky.l);
        tl = registerBlock(cm.gS, bky.l);
        mb = registerBlock(cm.lj, bky.l);
        pq = registerBlock(cm.fi, bky.l);
        ey = registerBlock(cm.mc, bky.l);
        lV = registerBlock(cm.iK, bky.l);
        jp = registerBlock(cm.B, bky.l);
        nz = registerBlock(cm.nK, bky.l);
        oZ = registerBlock(cm.bo, bky.l);
        sD = registerBlock(cm.O, bky.l);
        oO = registerBlock(cm.qd, bky.l);
        y = registerBlock(cm.bg, bky.l);
        fj = registerBlock(new IE(cm.lf, new sQ.bVo().a(bky.g)));
        // eS is keyed by the literal "redstone" through register(String, sQ), so its key is new
        // JD("redstone") rather than anything derived from cm.id. register(JD, sQ) checks the
        // runtime class. If FN is a bIq subclass, this object still gets the sQ.z_2 step even
        // though it skips registerBlock.
        eS = register("redstone", new FN(cm.id, new sQ.bVo().a(bky.d)));
        kt = registerBlock(new bBS(cm.lM, cm.en, new sQ.bVo().a(bky.d)));
        ea = registerBlock(cm.eX, bky.d);
        gN = registerBlock(cm.iv, bky.d);
        uc = registerBlock(cm.kf, bky.d);
        sV = registerBlock(cm.qn, bky.d);
        ls = registerBlock(cm.dB, bky.d);
        ht = registerBlock(cm.pe, bky.d);
        dt = registerBlock(cm.qm, bky.d);
        cG = registerBlock(cm.eA, bky.d);
        dH = registerBlock(cm.cp, bky.d);
        sO_2 = registerBlock(cm.lc, bky.d);
        fW = registerBlock(cm.iW, bky.d);
        oV = registerBlock(cm.jI, bky.d);
        ty = registerBlock(cm.lB, bky.d);
        oC = registerBlock(cm.iR, bky.d);
        hE = registerBlock(cm.ck, bky.d);
        tV = registerBlock(cm.mf, bky.d);
        // emptyOf ignores bky.d and returns an empty Optional, so registerBlock(hA, Optional)
        // takes its orElseGet branch. That branch calls registerBlock(cm.jS), whose builder has no
        // group at all. The bky.d written on this line therefore has no effect on the result.
        mx = registerBlock(cm.jS, emptyOf(bky.d));
        li = registerBlock(cm.lS, bky.d);
        lJ = registerBlock(cm.cv, bky.d);
        tF = registerBlock(cm.do__2, bky.d);
        qn = registerBlock(cm.jo, bky.d);
        qE = registerBlock(cm.kb, bky.d);
        m = registerBlock(cm.hA_2, bky.d);
        qI = registerBlock(cm.gH, bky.d);
        tO = registerBlock(cm.ny, bky.d);
        kP = registerBlock(cm.gU, bky.d);
        ek = registerBlock(cm.eD, bky.d);
        ik = registerBlock(cm.cu, bky.d);
        T = registerBlock(cm.qi, bky.d);
        bE = registerBlock(cm.pM, bky.d);
        lH = registerBlock(cm.s, bky.d);
        fw = registerBlock(cm.nF, bky.d);
        if__2 = registerBlock(cm.hl, bky.d);
        kW = registerBlock(cm.nO, bky.d);
        jF = registerBlock(cm.gf, bky.d);
        hP = registerBlock(cm.H, bky.d);
        eo = registerBlock(cm.hs, bky.d);
        va = registerBlock(cm.jO, bky.d);
        vb = registerBlock(cm.lq, bky.d);
        lv = registerBlock(cm.pZ, bky.d);
        lX = registerBlock(cm.l, bky.d);
        rN = registerBlock(cm.oz, bky.d);
        qL = registerBlock(cm.Q, bky.d);
        ri = registerBlock(cm.oo, bky.d);
        // These nine CH registrations differ only in their cm constant. Each builds its own
        // builder with bky.d and goes through the same one-argument registerBlock as the earlier
        // CH lines.
        iX = registerBlock(new CH(cm.eB, new sQ.bVo().a(bky.d)));
        fs = registerBlock(new CH(cm.cS, new sQ.bVo().a(bky.d)));
        fa = registerBlock(new CH(cm.qt, new sQ.bVo().a(bky.d)));
        bX = registerBlock(new CH(cm.ev, new sQ.bVo().a(bky.d)));
        qe = registerBlock(new CH(cm.nJ, new sQ.bVo().a(bky.d)));
        gv = registerBlock(new CH(cm.gg, new sQ.bVo().a(bky.d)));
        mF = registerBlock(new CH(cm.eg, new sQ.bVo().a(bky.d)));
        gq = registerBlock(new CH(cm.nY, new sQ.bVo().a(bky.d)));
        qc = registerBlock(new CH(cm.jq, new sQ.bVo().a(bky.d)));
        uW = registerBlock(cm.lr, bky.d);
        si = registerBlock(cm.cw, bky.d);
        sR = registerBlock(cm.nk, bky.d);
        lk = registerBlock(cm.jw, bky.d);
        t = registerBlock(cm.fl, bky.d);
        jr = registerBlock(cm.fv, bky.d);
        ol = registerBlock(cm.dR, bky.d);
        rk = registerBlock(cm.iM, bky.d);
        gz = registerBlock(cm.kp, bky.d);
        eE = registerBlock(cm.nZ, bky.d);
        jL = registerBlock(cm.pH, bky.d);
        cK = registerBlock(cm.nV, bky.d);
        bW = registerBlock(cm.bu, bky.d);
        ph = registerBlock(cm.cz, bky.d);
        uR = registerBlock(cm.pW, bky.d);
        mi = registerBlock(cm.ow, bky.d);
        sH = registerBlock(cm.co, bky.d);
        jc = registerBlock(cm.kj, bky.m);
        oJ = registerBlock(cm.rl, bky.m);
        rE = registerBlock(cm.qM, bky.m);
        jG = registerBlock(cm.qU, bky.m);
        // In new nJ(...) the name nJ is resolved as a type, because a class instance creation
        // expression expects one. The kD field called nJ is therefore not involved. The same holds
        // for other constructors here whose simple names match kD fields, such as fm, er, sh, kv,
        // P and tc.
        hf = register("saddle", new nJ(new sQ.bVo().c(1).a(bky.m)));
        // Each minecart is a bwo built from one boG.chr constant, with c(1) and bky.m on the
        // builder. The five lines differ only in that constant and the name.
        // command_block_minecart, registered later, uses the same constructor but gives wd.EPIC
        // instead of a group.
        lP = register("minecart", new bwo(boG.chr.RIDEABLE, new sQ.bVo().c(1).a(bky.m)));
        kx = register("chest_minecart", new bwo(boG.chr.CHEST, new sQ.bVo().c(1).a(bky.m)));
        sn = register("furnace_minecart", new bwo(boG.chr.FURNACE, new sQ.bVo().c(1).a(bky.m)));
        dJ = register("tnt_minecart", new bwo(boG.chr.TNT, new sQ.bVo().c(1).a(bky.m)));
        bS = register("hopper_minecart", new bwo(boG.chr.HOPPER, new sQ.bVo().c(1).a(bky.m)));
        // fm takes a builder with a(25), the constant bDD.bt and the int 7;
        // warped_fungus_on_a_stick passes a(100), bDD.cl and 1. The same bDD.bt is passed to the
        // pig_spawn_egg constructor, and bDD.cl to strider_spawn_egg. Changing one of those bDD
        // constants therefore affects both registrations.
        fp = register("carrot_on_a_stick", new fm(new sQ.bVo().a(25).a(bky.m), bDD.bt, 7));
        jS = register("warped_fungus_on_a_stick", new fm(new sQ.bVo().a(100).a(bky.m), bDD.cl, 1));
        O = register("elytra", new HS(new sQ.bVo().a(432).a(bky.m).a(wd.UNCOMMON)));
        // Each boat is an er built from one dl.cpi constant with c(1) and bky.m. The six lines
        // differ only in that constant and the registered name. dl here names the type, because
        // kD's own field with that stem is spelled dl_3.
        hr = register("oak_boat", new er(dl.cpi.OAK, new sQ.bVo().c(1).a(bky.m)));
        ug = register("spruce_boat", new er(dl.cpi.SPRUCE, new sQ.bVo().c(1).a(bky.m)));
        nI = register("birch_boat", new er(dl.cpi.BIRCH, new sQ.bVo().c(1).a(bky.m)));
        tH = register("jungle_boat", new er(dl.cpi.JUNGLE, new sQ.bVo().c(1).a(bky.m)));
        hA = register("acacia_boat", new er(dl.cpi.ACACIA, new sQ.bVo().c(1).a(bky.m)));
        Z = register("dark_oak_boat", new er(dl.cpi.DARK_OAK, new sQ.bVo().c(1).a(bky.m)));
        // jU and fu sit among name-keyed registrations but go through registerBlock, so their keys
        // come from the Ay's a_17() rather than a literal. Their place in the sequence of baX.a
        // calls is exactly where they appear here.
        jU = registerBlock(new Ay(cm.gE, new sQ.bVo().a(wd.EPIC)));
        fu = registerBlock(new Ay(cm.b, new sQ.bVo().a(wd.EPIC)));
        // turtle_helmet uses the same Hv constructor shape as the chainmail, iron, diamond, gold
        // and netherite armor further down: a bAO material, a bzS slot, then the builder.
        hN = register("turtle_helmet", new Hv(bAO.TURTLE, bzS.HEAD, new sQ.bVo().a(bky.f)));
        V = register("scute", new sQ(new sQ.bVo().a(bky.k)));
        jW = register("flint_and_steel", new boB(new sQ.bVo().a(64).a(bky.i)));
        // An object made with new sQ is never a bIq. bIq is passed wherever an sQ parameter is
        // expected, so bIq is a subtype of sQ and not the reverse. The instanceof check in
        // register(JD, sQ) is therefore false for plain sQ values like this one, and they skip the
        // sQ.z_2 step.
        nC = register("apple", new sQ(new sQ.bVo().a(bky.a_2).a(MG.y)));
        tP = register("bow", new ZO(new sQ.bVo().a(384).a(bky.f)));
        cl = register("arrow", new hL(new sQ.bVo().a(bky.f)));
        gJ = register("coal", new sQ(new sQ.bVo().a(bky.k)));
        dc = register("charcoal", new sQ(new sQ.bVo().a(bky.k)));
        my = register("diamond", new sQ(new sQ.bVo().a(bky.k)));
        fH = register("emerald", new sQ(new sQ.bVo().a(bky.k)));
        gx = register("lapis_lazuli", new sQ(new sQ.bVo().a(bky.k)));
        gT = register("quartz", new sQ(new sQ.bVo().a(bky.k)));
        fO = register("amethyst_shard", new sQ(new sQ.bVo().a(bky.k)));
        eG = register("raw_iron", new sQ(new sQ.bVo().a(bky.k)));
        hR = register("iron_ingot", new sQ(new sQ.bVo().a(bky.k)));
        pC = register("raw_copper", new sQ(new sQ.bVo().a(bky.k)));
        ib = register("copper_ingot", new sQ(new sQ.bVo().a(bky.k)));
        jR = register("raw_gold", new sQ(new sQ.bVo().a(bky.k)));
        tS = register("gold_ingot", new sQ(new sQ.bVo().a(bky.k)));
        nU = register("netherite_ingot", new sQ(new sQ.bVo().a(bky.k).a()));
        rq = register("netherite_scrap", new sQ(new sQ.bVo().a(bky.k).a()));
        // The float argument is decoded inline. jx_2 is XORed with the mask, the int cast keeps
        // the low 32 bits of that long, and Float.intBitsToFloat reads those bits as a
        // single-precision float. All six swords pass the int 3 and decode jx_2. They differ only
        // in the Xb constant and, for netherite, the extra a() on the builder.
        nN = register("wooden_sword",
                new Mm(Xb.WOOD, 3, Float.intBitsToFloat((int) (jx_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.f)));
        // Every shovel decodes jQ_3 and then hD_2, in that order, for its two float arguments.
        // hD_2 is also read as the second float of the golden, diamond and netherite axes and as
        // the float of the wooden and golden hoes. Changing hD_2 therefore alters eleven
        // constructor arguments at once.
        jZ = register("wooden_shovel",
                new YI(Xb.WOOD, Float.intBitsToFloat((int) (jQ_3 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        // All six pickaxes pass the int 1 and decode gh_2. gh_2 is read nowhere else in the block,
        // so it affects only this family.
        qk = register("wooden_pickaxe",
                new bNq(Xb.WOOD, 1, Float.intBitsToFloat((int) (gh_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        // Axes take no int argument, only two decoded floats, and the pair varies by tier. Wood
        // uses eJ_2 and gd_2, stone qb_2 and gd_2, gold eJ_2 and hD_2, iron eJ_2 and rX_2, and
        // diamond and netherite both use kD_3 and hD_2.
        F = register("wooden_axe",
                new bLD(Xb.WOOD, Float.intBitsToFloat((int) (eJ_2 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (gd_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        // Hoes take an int and one float. The ints run 0, -1, 0, -2, -3, -4 for wood, stone, gold,
        // iron, diamond and netherite. The floats decode hD_2, mo_2, hD_2 and pv for the first
        // four tiers. The last two pass the literal 0.0F, which needs no decoding.
        rC = register("wooden_hoe",
                new bha(Xb.WOOD, 0, Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        qZ = register("stone_sword",
                new Mm(Xb.STONE, 3, Float.intBitsToFloat((int) (jx_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.f)));
        uq = register("stone_shovel",
                new YI(Xb.STONE, Float.intBitsToFloat((int) (jQ_3 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        fD = register("stone_pickaxe",
                new bNq(Xb.STONE, 1, Float.intBitsToFloat((int) (gh_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        // qb_2 is read only here, just as mo_2 is read only by stone_hoe, pv only by iron_hoe and
        // rX_2 only by iron_axe. Editing one of those four fields changes exactly one tool.
        ow = register("stone_axe",
                new bLD(Xb.STONE, Float.intBitsToFloat((int) (qb_2 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (gd_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        fS = register("stone_hoe",
                new bha(Xb.STONE, -1, Float.intBitsToFloat((int) (mo_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        dE = register("golden_sword",
                new Mm(Xb.GOLD, 3, Float.intBitsToFloat((int) (jx_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.f)));
        cy = register("golden_shovel",
                new YI(Xb.GOLD, Float.intBitsToFloat((int) (jQ_3 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        tX = register("golden_pickaxe",
                new bNq(Xb.GOLD, 1, Float.intBitsToFloat((int) (gh_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        cQ = register("golden_axe",
                new bLD(Xb.GOLD, Float.intBitsToFloat((int) (eJ_2 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        qa = register("golden_hoe",
                new bha(Xb.GOLD, 0, Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        lp = register("iron_sword",
                new Mm(Xb.IRON, 3, Float.intBitsToFloat((int) (jx_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.f)));
        mc = register("iron_shovel",
                new YI(Xb.IRON, Float.intBitsToFloat((int) (jQ_3 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        sx = register("iron_pickaxe",
                new bNq(Xb.IRON, 1, Float.intBitsToFloat((int) (gh_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        B = register("iron_axe",
                new bLD(Xb.IRON, Float.intBitsToFloat((int) (eJ_2 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (rX_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        eC = register("iron_hoe",
                new bha(Xb.IRON, -2, Float.intBitsToFloat((int) (pv ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        hH = register("diamond_sword",
                new Mm(Xb.DIAMOND, 3, Float.intBitsToFloat((int) (jx_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.f)));
        qN = register("diamond_shovel",
                new YI(Xb.DIAMOND, Float.intBitsToFloat((int) (jQ_3 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        cU = register("diamond_pickaxe",
                new bNq(Xb.DIAMOND, 1, Float.intBitsToFloat((int) (gh_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        do__2 = register("diamond_axe",
                new bLD(Xb.DIAMOND, Float.intBitsToFloat((int) (kD_3 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i)));
        // The float is the literal 0.0F rather than a decoded field, so neither diamond_hoe nor
        // netherite_hoe depends on any encoded long.
        vi = register("diamond_hoe", new bha(Xb.DIAMOND, -3, 0.0F, new sQ.bVo().a(bky.i)));
        // Netherite entries append the no-argument a() to their builder after the group. This
        // pattern covers the sword, shovel, pickaxe, axe and hoe here, as well as netherite_ingot,
        // netherite_scrap and the four netherite armor pieces.
        iO = register("netherite_sword",
                new Mm(Xb.NETHERITE, 3, Float.intBitsToFloat((int) (jx_2 ^ 0xc138badf44cdd42dL)),
                new sQ.bVo().a(bky.f).a()));
        gP = register("netherite_shovel",
                new YI(Xb.NETHERITE, Float.intBitsToFloat((int) (jQ_3 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i).a()));
        hD = register("netherite_pickaxe",
                new bNq(Xb.NETHERITE, 1, Float.intBitsToFloat((int) (gh_2 ^ 0xc138badf44cdd42dL)),
                new sQ.bVo().a(bky.i).a()));
        gm = register("netherite_axe",
                new bLD(Xb.NETHERITE, Float.intBitsToFloat((int) (kD_3 ^ 0xc138badf44cdd42dL)),
                Float.intBitsToFloat((int) (hD_2 ^ 0xc138badf44cdd42dL)), new sQ.bVo().a(bky.i).a()));
        op = register("netherite_hoe", new bha(Xb.NETHERITE, -4, 0.0F, new sQ.bVo().a(bky.i).a()));
        ki = register("stick", new sQ(new sQ.bVo().a(bky.k)));
        oI = register("bowl", new sQ(new sQ.bVo().a(bky.k)));
        // Oy is built with c(1), bky.a_2 and an MG constant. rabbit_stew and beetroot_soup use the
        // same constructor and chain, differing only in the MG value.
        rp = register("mushroom_stew", new Oy(new sQ.bVo().c(1).a(bky.a_2).a(MG.l)));
        // string is keyed by the literal name even though FN is given cm.kn. The key comes from
        // new JD("string"), not from baX.e.a_2. wheat_seeds, cocoa_beans, the pumpkin, melon and
        // beetroot seeds, nether_wart, carrot, potato and both berries follow the same pattern.
        nn = register("string", new FN(cm.kn, new sQ.bVo().a(bky.h)));
        nT = register("feather", new sQ(new sQ.bVo().a(bky.k)));
        uu = register("gunpowder", new sQ(new sQ.bVo().a(bky.k)));
        rb = register("wheat_seeds", new FN(cm.qG, new sQ.bVo().a(bky.k)));
        uM = register("wheat", new sQ(new sQ.bVo().a(bky.k)));
        qB = register("bread", new sQ(new sQ.bVo().a(bky.a_2).a(MG.g)));
        // Leather armor uses pE, while every other armor set uses Hv, but both take the same
        // arguments. Each set registers four pieces in HEAD, CHEST, LEGS, FEET order with one bAO
        // material.
        A = register("leather_helmet", new pE(bAO.LEATHER, bzS.HEAD, new sQ.bVo().a(bky.f)));
        ui = register("leather_chestplate", new pE(bAO.LEATHER, bzS.CHEST, new sQ.bVo().a(bky.f)));
        nw = register("leather_leggings", new pE(bAO.LEATHER, bzS.LEGS, new sQ.bVo().a(bky.f)));
        ep = register("leather_boots", new pE(bAO.LEATHER, bzS.FEET, new sQ.bVo().a(bky.f)));
        eh = register("chainmail_helmet", new Hv(bAO.CHAIN, bzS.HEAD, new sQ.bVo().a(bky.f)));
        it = register("chainmail_chestplate", new Hv(bAO.CHAIN, bzS.CHEST, new sQ.bVo().a(bky.f)));
        cr = register("chainmail_leggings", new Hv(bAO.CHAIN, bzS.LEGS, new sQ.bVo().a(bky.f)));
        b = register("chainmail_boots", new Hv(bAO.CHAIN, bzS.FEET, new sQ.bVo().a(bky.f)));
        dY = register("iron_helmet", new Hv(bAO.IRON, bzS.HEAD, new sQ.bVo().a(bky.f)));
        iE = register("iron_chestplate", new Hv(bAO.IRON, bzS.CHEST, new sQ.bVo().a(bky.f)));
        qK = register("iron_leggings", new Hv(bAO.IRON, bzS.LEGS, new sQ.bVo().a(bky.f)));
        dB = register("iron_boots", new Hv(bAO.IRON, bzS.FEET, new sQ.bVo().a(bky.f)));
        tG = register("diamond_helmet", new Hv(bAO.DIAMOND, bzS.HEAD, new sQ.bVo().a(bky.f)));
        kj = register("diamond_chestplate", new Hv(bAO.DIAMOND, bzS.CHEST, new sQ.bVo().a(bky.f)));
        qv = register("diamond_leggings", new Hv(bAO.DIAMOND, bzS.LEGS, new sQ.bVo().a(bky.f)));
        ma = register("diamond_boots", new Hv(bAO.DIAMOND, bzS.FEET, new sQ.bVo().a(bky.f)));
        lO = register("golden_helmet", new Hv(bAO.GOLD, bzS.HEAD, new sQ.bVo().a(bky.f)));
        ck = register("golden_chestplate", new Hv(bAO.GOLD, bzS.CHEST, new sQ.bVo().a(bky.f)));
        ds = register("golden_leggings", new Hv(bAO.GOLD, bzS.LEGS, new sQ.bVo().a(bky.f)));
        hd = register("golden_boots", new Hv(bAO.GOLD, bzS.FEET, new sQ.bVo().a(bky.f)));
        sF = register("netherite_helmet", new Hv(bAO.NETHERITE, bzS.HEAD, new sQ.bVo().a(bky.f).a()));
        bL = register("netherite_chestplate", new Hv(bAO.NETHERITE, bzS.CHEST, new sQ.bVo().a(bky.f).a()));
        rv = register("netherite_leggings", new Hv(bAO.NETHERITE, bzS.LEGS, new sQ.bVo().a(bky.f).a()));
        rO = register("netherite_boots", new Hv(bAO.NETHERITE, bzS.FEET, new sQ.bVo().a(bky.f).a()));
        uh = register("flint", new sQ(new sQ.bVo().a(bky.k)));
        th = register("porkchop", new sQ(new sQ.bVo().a(bky.a_2).a(MG.J)));
        pw = register("cooked_porkchop", new sQ(new sQ.bVo().a(bky.a_2).a(MG.B)));
        vh = register("painting", new De(bDD.q, new sQ.bVo().a(bky.g)));
        // golden_apple is a plain sQ with wd.RARE and MG.m. enchanted_golden_apple, next, uses bbl
        // with wd.EPIC and MG.G, so the two differ in class as well as in builder settings.
        pF = register("golden_apple", new sQ(new sQ.bVo().a(bky.a_2).a(wd.RARE).a(MG.m)));
        kY = register("enchanted_golden_apple", new bbl(new sQ.bVo().a(bky.a_2).a(wd.EPIC).a(MG.G)));
        // bCc takes the builder first and then two cm values, each with c(16) and bky.g. All eight
        // signs use that order. The banners later put their two cm values first and the builder
        // last.
        fA = register("oak_sign", new bCc(new sQ.bVo().c(16).a(bky.g), cm.bJ, cm.lC));
        gI = register("spruce_sign", new bCc(new sQ.bVo().c(16).a(bky.g), cm.ch, cm.mU));
        fF = register("birch_sign", new bCc(new sQ.bVo().c(16).a(bky.g), cm.bf, cm.gy));
        iN = register("jungle_sign", new bCc(new sQ.bVo().c(16).a(bky.g), cm.eu, cm.fN));
        iy = register("acacia_sign", new bCc(new sQ.bVo().c(16).a(bky.g), cm.ci, cm.ge));
        jm = register("dark_oak_sign", new bCc(new sQ.bVo().c(16).a(bky.g), cm.eC, cm.od));
        r = register("crimson_sign", new bCc(new sQ.bVo().c(16).a(bky.g), cm.md, cm.fV));
        lR = register("warped_sign", new bCc(new sQ.bVo().c(16).a(bky.g), cm.bn, cm.dy));
        // gO, assigned here, is read by the builders of water_bucket, lava_bucket and milk_bucket
        // through a(gO). Java rejects reading a blank final static field by simple name before it
        // is definitely assigned, so this statement must stay above those three or the class will
        // not compile.
        gO = register("bucket", new iS(nb.d, new sQ.bVo().c(16).a(bky.h)));
        oo = register("water_bucket", new iS(nb.a, new sQ.bVo().a(gO).c(1).a(bky.h)));
        de = register("lava_bucket", new iS(nb.b, new sQ.bVo().a(gO).c(1).a(bky.h)));
        // powder_snow_bucket uses buZ with cm.oG and Bu.uo. Its builder has no a(gO), unlike the
        // water, lava and milk buckets.
        jI = register("powder_snow_bucket", new buZ(cm.oG, Bu.uo, new sQ.bVo().c(1).a(bky.h)));
        qy = register("snowball", new oP(new sQ.bVo().c(16).a(bky.h)));
        dr = register("leather", new sQ(new sQ.bVo().a(bky.k)));
        pL = register("milk_bucket", new sh(new sQ.bVo().a(gO).c(1).a(bky.h)));
        // Each fish bucket is a bhV taking a bDD constant, nb.a and a Bu constant. The bDD values
        // match the ones passed to the matching spawn eggs: bDD.m, bDD.J, bDD.bm, bDD.bq and
        // bDD.bn. Only axolotl_bucket passes Bu.nF instead of Bu.jv.
        lD = register("pufferfish_bucket", new bhV(bDD.m, nb.a, Bu.jv, new sQ.bVo().c(1).a(bky.h)));
        rL = register("salmon_bucket", new bhV(bDD.J, nb.a, Bu.jv, new sQ.bVo().c(1).a(bky.h)));
        sC = register("cod_bucket", new bhV(bDD.bm, nb.a, Bu.jv, new sQ.bVo().c(1).a(bky.h)));
        em = register("tropical_fish_bucket", new bhV(bDD.bq, nb.a, Bu.jv, new sQ.bVo().c(1).a(bky.h)));
        lz = register("axolotl_bucket", new bhV(bDD.bn, nb.a, Bu.nF, new sQ.bVo().c(1).a(bky.h)));
        ch = register("brick", new sQ(new sQ.bVo().a(bky.k)));
        gQ = register("clay_ball", new sQ(new sQ.bVo().a(bky.k)));
        // bA goes through registerBlock with bky.l in the middle of name-keyed registrations. Its
        // key therefore comes from the bIq's a_17() rather than from a string.
        bA = registerBlock(cm.km, bky.l);
        nG = register("paper", new sQ(new sQ.bVo().a(bky.h)));
        p = register("book", new bAN(new sQ.bVo().a(bky.h)));
        ge = register("slime_ball", new sQ(new sQ.bVo().a(bky.h)));
        qJ = register("egg", new Sh(new sQ.bVo().c(16).a(bky.k)));
        mD = register("compass", new JR(new sQ.bVo().a(bky.i)));
        // emptyOf always returns an empty Optional, so orElse(null) yields null. The expression's
        // static type is still bky, so the builder's a overload is chosen as for any bky argument,
        // but the value it receives is null rather than bky.i.
        sr = register("bundle", new QO(new sQ.bVo().c(1).a(emptyOf(bky.i).orElse(null))));
        hz = register("fishing_rod", new Kn(new sQ.bVo().a(64).a(bky.i)));
        lx = register("clock", new sQ(new sQ.bVo().a(bky.i)));
        fy = register("spyglass", new bFm(new sQ.bVo().a(bky.i).c(1)));
        lh = register("glowstone_dust", new sQ(new sQ.bVo().a(bky.k)));
        iR = register("cod", new sQ(new sQ.bVo().a(bky.a_2).a(MG.k)));
        cm_2 = register("salmon", new sQ(new sQ.bVo().a(bky.a_2).a(MG.b)));
        gD = register("tropical_fish", new sQ(new sQ.bVo().a(bky.a_2).a(MG.q)));
        dd = register("pufferfish", new sQ(new sQ.bVo().a(bky.a_2).a(MG.I)));
        fX = register("cooked_cod", new sQ(new sQ.bVo().a(bky.a_2).a(MG.A)));
        cz = register("cooked_salmon", new sQ(new sQ.bVo().a(bky.a_2).a(MG.v)));
        mX = register("ink_sac", new sQ(new sQ.bVo().a(bky.k)));
        mM = register("glow_ink_sac", new sQ(new sQ.bVo().a(bky.k)));
        bB = register("cocoa_beans", new FN(cm.na, new sQ.bVo().a(bky.k)));
        // Sixteen dyes follow, each an Ir that differs only in its hX constant and name. The
        // banners registered later use the same sixteen colour names in the same order.
        iq = register("white_dye", new Ir(hX.WHITE, new sQ.bVo().a(bky.k)));
        sX = register("orange_dye", new Ir(hX.ORANGE, new sQ.bVo().a(bky.k)));
        lI = register("magenta_dye", new Ir(hX.MAGENTA, new sQ.bVo().a(bky.k)));
        pb = register("light_blue_dye", new Ir(hX.LIGHT_BLUE, new sQ.bVo().a(bky.k)));
        rs = register("yellow_dye", new Ir(hX.YELLOW, new sQ.bVo().a(bky.k)));
        q = register("lime_dye", new Ir(hX.LIME, new sQ.bVo().a(bky.k)));
        pr = register("pink_dye", new Ir(hX.PINK, new sQ.bVo().a(bky.k)));
        gW = register("gray_dye", new Ir(hX.GRAY, new sQ.bVo().a(bky.k)));
        kS = register("light_gray_dye", new Ir(hX.LIGHT_GRAY, new sQ.bVo().a(bky.k)));
        j = register("cyan_dye", new Ir(hX.CYAN, new sQ.bVo().a(bky.k)));
        ij = register("purple_dye", new Ir(hX.PURPLE, new sQ.bVo().a(bky.k)));
        lG = register("blue_dye", new Ir(hX.BLUE, new sQ.bVo().a(bky.k)));
        lZ = register("brown_dye", new Ir(hX.BROWN, new sQ.bVo().a(bky.k)));
        uf = register("green_dye", new Ir(hX.GREEN, new sQ.bVo().a(bky.k)));
        oL = register("red_dye", new Ir(hX.RED, new sQ.bVo().a(bky.k)));
        sz = register("black_dye", new Ir(hX.BLACK, new sQ.bVo().a(bky.k)));
        gj = register("bone_meal", new kI(new sQ.bVo().a(bky.k)));
        qr = register("bone", new sQ(new sQ.bVo().a(bky.h)));
        hK = register("sugar", new sQ(new sQ.bVo().a(bky.k)));
        // dW is built inline so that c(1) can precede bky.a_2. It is keyed through
        // registerBlock(bIq), not by a literal.
        dW = registerBlock(new bIq(cm.lO, new sQ.bVo().c(1).a(bky.a_2)));
        // Sixteen blw registrations follow, each with c(1) and bky.g and differing only in the cm
        // constant. They use the same one-argument registerBlock rule described for CH.
        U = registerBlock(new blw(cm.nH, new sQ.bVo().c(1).a(bky.g)));
        iv = registerBlock(new blw(cm.jt, new sQ.bVo().c(1).a(bky.g)));
        bh = registerBlock(new blw(cm.jN, new sQ.bVo().c(1).a(bky.g)));
        kA = registerBlock(new blw(cm.pK, new sQ.bVo().c(1).a(bky.g)));
        bo = registerBlock(new blw(cm.mo, new sQ.bVo().c(1).a(bky.g)));
        G = registerBlock(new blw(cm.or, new sQ.bVo().c(1).a(bky.g)));
        lB = registerBlock(new blw(cm.pS, new sQ.bVo().c(1).a(bky.g)));
        bN = registerBlock(new blw(cm.jp, new sQ.bVo().c(1).a(bky.g)));
        iB = registerBlock(new blw(cm.gR, new sQ.bVo().c(1).a(bky.g)));
        sj = registerBlock(new blw(cm.mA, new sQ.bVo().c(1).a(bky.g)));
        hb = registerBlock(new blw(cm.qI, new sQ.bVo().c(1).a(bky.g)));
        eW = registerBlock(new blw(cm.bl, new sQ.bVo().c(1).a(bky.g)));
        nt = registerBlock(new blw(cm.qS, new sQ.bVo().c(1).a(bky.g)));
        lu = registerBlock(new blw(cm.mG, new sQ.bVo().c(1).a(bky.g)));
        od = registerBlock(new blw(cm.bW, new sQ.bVo().c(1).a(bky.g)));
        qb = registerBlock(new blw(cm.dn, new sQ.bVo().c(1).a(bky.g)));
        sm = register("cookie", new sQ(new sQ.bVo().a(bky.a_2).a(MG.D)));
        // filled_map gets a builder with no calls at all. So do no other name-keyed entries in
        // this block. knowledge_book, debug_stick and written_book set only c and, for the first
        // two, wd.EPIC.
        tQ = register("filled_map", new wg(new sQ.bVo()));
        eO = register("shears", new bJV(new sQ.bVo().a(238).a(bky.i)));
        sw = register("melon_slice", new sQ(new sQ.bVo().a(bky.a_2).a(MG.u)));
        nL = register("dried_kelp", new sQ(new sQ.bVo().a(bky.a_2).a(MG.H)));
        sc = register("pumpkin_seeds", new FN(cm.qW, new sQ.bVo().a(bky.k)));
        kZ = register("melon_seeds", new FN(cm.qF, new sQ.bVo().a(bky.k)));
        sf = register("beef", new sQ(new sQ.bVo().a(bky.a_2).a(MG.p)));
        jj = register("cooked_beef", new sQ(new sQ.bVo().a(bky.a_2).a(MG.z)));
        eN = register("chicken", new sQ(new sQ.bVo().a(bky.a_2).a(MG.d)));
        ew = register("cooked_chicken", new sQ(new sQ.bVo().a(bky.a_2).a(MG.n)));
        mp = register("rotten_flesh", new sQ(new sQ.bVo().a(bky.a_2).a(MG.E)));
        dI = register("ender_pearl", new kv(new sQ.bVo().c(16).a(bky.h)));
        uH = register("blaze_rod", new sQ(new sQ.bVo().a(bky.k)));
        kV = register("ghast_tear", new sQ(new sQ.bVo().a(bky.c)));
        tb = register("gold_nugget", new sQ(new sQ.bVo().a(bky.k)));
        cd = register("nether_wart", new FN(cm.qq, new sQ.bVo().a(bky.k)));
        // potion, splash_potion and lingering_potion each use their own class, with the same c(1)
        // and bky.c builder.
        nA = register("potion", new Qn(new sQ.bVo().c(1).a(bky.c)));
        fh = register("glass_bottle", new bkz(new sQ.bVo().a(bky.c)));
        bk = register("spider_eye", new sQ(new sQ.bVo().a(bky.a_2).a(MG.L)));
        kQ = register("fermented_spider_eye", new sQ(new sQ.bVo().a(bky.c)));
        oW = register("blaze_powder", new sQ(new sQ.bVo().a(bky.c)));
        w = register("magma_cream", new sQ(new sQ.bVo().a(bky.c)));
        ez = registerBlock(cm.eZ, bky.c);
        // This is the only call to the alias overload. Before cm.m's own bIq is registered, cm.mr,
        // cm.oQ and cm.ns are each put into sQ.z_2, mapped to that same bIq. Only cm.m's bIq is
        // keyed and stored in nF; the aliases get no field.
        nF = registerBlock(cm.m, bky.c, cm.mr, cm.oQ, cm.ns);
        dn = register("ender_eye", new nI(new sQ.bVo().a(bky.h)));
        ve = register("glistering_melon_slice", new sQ(new sQ.bVo().a(bky.c)));
        // Each spawn egg takes two ints decoded as (int)(field ^ mask). The cast keeps the low 32
        // bits of the long, with no float reinterpretation, unlike the tools. Many fields are
        // shared across eggs. For example, bJ_2 is the first int of panda, sheep and turtle, and
        // hC_2 is the second int of drowned, zombie and zombie_villager.
        tt = register("axolotl_spawn_egg",
                new io_2(bDD.bn, (int) (gv_2 ^ 0xc138badf44cdd42dL), (int) (jP_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ej = register("bat_spawn_egg",
                new io_2(bDD.j, (int) (lZ_2 ^ 0xc138badf44cdd42dL), (int) (bW_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        lf = register("bee_spawn_egg",
                new io_2(bDD.bw, (int) (hb_2 ^ 0xc138badf44cdd42dL), (int) (eL_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        gc = register("blaze_spawn_egg",
                new io_2(bDD.cj, (int) (sY_2 ^ 0xc138badf44cdd42dL), (int) (bN_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ta = register("cat_spawn_egg",
                new io_2(bDD.l, (int) (Q_2 ^ 0xc138badf44cdd42dL), (int) (ew_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        kR = register("cave_spider_spawn_egg",
                new io_2(bDD.by, (int) (tF_2 ^ 0xc138badf44cdd42dL), (int) (eP_3 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        mI = register("chicken_spawn_egg",
                new io_2(bDD.Y, (int) (bx_2 ^ 0xc138badf44cdd42dL), (int) (rk_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        jX = register("cod_spawn_egg",
                new io_2(bDD.bm, (int) (bz_2 ^ 0xc138badf44cdd42dL), (int) (nt_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        // cow reads bx_2 as its second int, the same field chicken reads as its first. Changing
        // bx_2 changes one argument of each egg, in different positions.
        rn = register("cow_spawn_egg",
                new io_2(bDD.ca, (int) (ta_2 ^ 0xc138badf44cdd42dL), (int) (bx_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        // The second int is the literal 0, so only one encoded field is read. enderman_spawn_egg
        // does the same. th_2, read here first, is also parrot_spawn_egg's first int.
        ct = register("creeper_spawn_egg", new io_2(bDD.bQ, (int) (th_2 ^ 0xc138badf44cdd42dL), 0, new sQ.bVo().a(bky.h)));
        ir = register("dolphin_spawn_egg",
                new io_2(bDD.bg, (int) (sZ_2 ^ 0xc138badf44cdd42dL), (int) (pl_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        bD = register("donkey_spawn_egg",
                new io_2(bDD.bV, (int) (ns_2 ^ 0xc138badf44cdd42dL), (int) (uh_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ke = register("drowned_spawn_egg",
                new io_2(bDD.bH_2, (int) (ha_2 ^ 0xc138badf44cdd42dL), (int) (hC_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        eH = register("elder_guardian_spawn_egg",
                new io_2(bDD.bC, (int) (pu_2 ^ 0xc138badf44cdd42dL), (int) (ny_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        nh = register("enderman_spawn_egg", new io_2(bDD.ch, (int) (bZ_2 ^ 0xc138badf44cdd42dL), 0, new sQ.bVo().a(bky.h)));
        ov = register("endermite_spawn_egg",
                new io_2(bDD.cd, (int) (bZ_2 ^ 0xc138badf44cdd42dL), (int) (ka_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        uN = register("evoker_spawn_egg",
                new io_2(bDD.bP, (int) (bl_2 ^ 0xc138badf44cdd42dL), (int) (sQ_3 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        eT = register("fox_spawn_egg",
                new io_2(bDD.cf, (int) (hq_2 ^ 0xc138badf44cdd42dL), (int) (qc_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        pj = register("ghast_spawn_egg",
                new io_2(bDD.bd, (int) (pl_2 ^ 0xc138badf44cdd42dL), (int) (uO_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        vd = register("glow_squid_spawn_egg",
                new io_2(bDD.bZ, (int) (od_2 ^ 0xc138badf44cdd42dL), (int) (dT_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        fx = register("goat_spawn_egg",
                new io_2(bDD.bo, (int) (sM_2 ^ 0xc138badf44cdd42dL), (int) (tS_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ur = register("guardian_spawn_egg",
                new io_2(bDD.M, (int) (jy_2 ^ 0xc138badf44cdd42dL), (int) (dS_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        lW = register("hoglin_spawn_egg",
                new io_2(bDD.bf, (int) (ob_2 ^ 0xc138badf44cdd42dL), (int) (fl_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        mB = register("horse_spawn_egg",
                new io_2(bDD.C, (int) (dv ^ 0xc138badf44cdd42dL), (int) (lg_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        om = register("husk_spawn_egg",
                new io_2(bDD.i, (int) (mn_2 ^ 0xc138badf44cdd42dL), (int) (sl_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        // llama shares dv with horse_spawn_egg as its first int. Its second, oC_2, is also the
        // first int of piglin_spawn_egg and rabbit_spawn_egg.
        pA = register("llama_spawn_egg",
                new io_2(bDD.u, (int) (dv ^ 0xc138badf44cdd42dL), (int) (oC_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        iZ = register("magma_cube_spawn_egg",
                new io_2(bDD.O, (int) (oa_2 ^ 0xc138badf44cdd42dL), (int) (uP_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        f = register("mooshroom_spawn_egg",
                new io_2(bDD.X, (int) (hA_3 ^ 0xc138badf44cdd42dL), (int) (bc_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        oB = register("mule_spawn_egg",
                new io_2(bDD.bT, (int) (nH_3 ^ 0xc138badf44cdd42dL), (int) (sp_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        uT = register("ocelot_spawn_egg",
                new io_2(bDD.Z, (int) (lF_2 ^ 0xc138badf44cdd42dL), (int) (ln_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        qF = register("panda_spawn_egg",
                new io_2(bDD.bR, (int) (bJ_2 ^ 0xc138badf44cdd42dL), (int) (gY_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ue = register("parrot_spawn_egg",
                new io_2(bDD.N, (int) (th_2 ^ 0xc138badf44cdd42dL), (int) (rk_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        hn = register("phantom_spawn_egg",
                new io_2(bDD.bj, (int) (iy_2 ^ 0xc138badf44cdd42dL), (int) (hJ_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        bx = register("pig_spawn_egg",
                new io_2(bDD.bt, (int) (hc_2 ^ 0xc138badf44cdd42dL), (int) (jE_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ho = register("piglin_spawn_egg",
                new io_2(bDD.W, (int) (oC_2 ^ 0xc138badf44cdd42dL), (int) (jZ_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        bn = register("piglin_brute_spawn_egg",
                new io_2(bDD.bN, (int) (b_2 ^ 0xc138badf44cdd42dL), (int) (jZ_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        uY = register("pillager_spawn_egg",
                new io_2(bDD.bK, (int) (rK_2 ^ 0xc138badf44cdd42dL), (int) (bl_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        jD = register("polar_bear_spawn_egg",
                new io_2(bDD.P, (int) (tP_2 ^ 0xc138badf44cdd42dL), (int) (kj_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        pQ = register("pufferfish_spawn_egg",
                new io_2(bDD.m, (int) (sY_2 ^ 0xc138badf44cdd42dL), (int) (M_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        sL = register("rabbit_spawn_egg",
                new io_2(bDD.b, (int) (oC_2 ^ 0xc138badf44cdd42dL), (int) (ui_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ml = register("ravager_spawn_egg",
                new io_2(bDD.c, (int) (va_2 ^ 0xc138badf44cdd42dL), (int) (sd_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ru = register("salmon_spawn_egg",
                new io_2(bDD.J, (int) (hA_3 ^ 0xc138badf44cdd42dL), (int) (jD_3 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        bH = register("sheep_spawn_egg",
                new io_2(bDD.U, (int) (bJ_2 ^ 0xc138badf44cdd42dL), (int) (ot_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ky = register("shulker_spawn_egg",
                new io_2(bDD.ce, (int) (hE_2 ^ 0xc138badf44cdd42dL), (int) (d_3 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        fz = register("silverfish_spawn_egg",
                new io_2(bDD.v, (int) (ka_2 ^ 0xc138badf44cdd42dL), (int) (cs_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        nJ = register("skeleton_spawn_egg",
                new io_2(bDD.d, (int) (qX_2 ^ 0xc138badf44cdd42dL), (int) (sL_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        iH = register("skeleton_horse_spawn_egg",
                new io_2(bDD.bx, (int) (tR_2 ^ 0xc138badf44cdd42dL), (int) (hB ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        pu = register("slime_spawn_egg",
                new io_2(bDD.bY, (int) (nz_2 ^ 0xc138badf44cdd42dL), (int) (pw_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        qj = register("spider_spawn_egg",
                new io_2(bDD.R, (int) (eV_2 ^ 0xc138badf44cdd42dL), (int) (eP_3 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        W = register("squid_spawn_egg",
                new io_2(bDD.w, (int) (sZ_2 ^ 0xc138badf44cdd42dL), (int) (es_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        fZ = register("stray_spawn_egg",
                new io_2(bDD.n, (int) (st_2 ^ 0xc138badf44cdd42dL), (int) (dw_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        kJ = register("strider_spawn_egg",
                new io_2(bDD.cl, (int) (si_2 ^ 0xc138badf44cdd42dL), (int) (lf_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        // The simple name on the left is the field kD, not the class. The same two fields appear
        // in swapped positions for this egg and wandering_trader_spawn_egg: ik_2 then hp_2 here,
        // hp_2 then ik_2 there.
        kD = register("trader_llama_spawn_egg",
                new io_2(bDD.o, (int) (ik_2 ^ 0xc138badf44cdd42dL), (int) (hp_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        cM = register("tropical_fish_spawn_egg",
                new io_2(bDD.bq, (int) (oU_2 ^ 0xc138badf44cdd42dL), (int) (oy_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        qT = register("turtle_spawn_egg",
                new io_2(bDD.Q, (int) (bJ_2 ^ 0xc138badf44cdd42dL), (int) (io_3 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        cI = register("vex_spawn_egg",
                new io_2(bDD.bs, (int) (oW_2 ^ 0xc138badf44cdd42dL), (int) (nM_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        rQ = register("villager_spawn_egg",
                new io_2(bDD.e, (int) (iY_2 ^ 0xc138badf44cdd42dL), (int) (dL_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        nr = register("vindicator_spawn_egg",
                new io_2(bDD.F, (int) (bl_2 ^ 0xc138badf44cdd42dL), (int) (lo_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ia = register("wandering_trader_spawn_egg",
                new io_2(bDD.bU, (int) (hp_2 ^ 0xc138badf44cdd42dL), (int) (ik_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        cW = register("witch_spawn_egg",
                new io_2(bDD.bu, (int) (oa_2 ^ 0xc138badf44cdd42dL), (int) (nz_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        jN = register("wither_skeleton_spawn_egg",
                new io_2(bDD.E, (int) (mB_2 ^ 0xc138badf44cdd42dL), (int) (du_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        ul = register("wolf_spawn_egg",
                new io_2(bDD.s, (int) (pk_2 ^ 0xc138badf44cdd42dL), (int) (bU_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        qQ = register("zoglin_spawn_egg",
                new io_2(bDD.K, (int) (ob_2 ^ 0xc138badf44cdd42dL), (int) (ct_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        qH = register("zombie_spawn_egg",
                new io_2(bDD.g, (int) (io_3 ^ 0xc138badf44cdd42dL), (int) (hC_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        du = register("zombie_horse_spawn_egg",
                new io_2(bDD.bL, (int) (dG_2 ^ 0xc138badf44cdd42dL), (int) (nV_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        lg = register("zombie_villager_spawn_egg",
                new io_2(bDD.bv, (int) (iY_2 ^ 0xc138badf44cdd42dL), (int) (hC_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        is = register("zombified_piglin_spawn_egg",
                new io_2(bDD.bJ, (int) (L_2 ^ 0xc138badf44cdd42dL), (int) (fQ_2 ^ 0xc138badf44cdd42dL),
                new sQ.bVo().a(bky.h)));
        mH = register("experience_bottle", new bAB(new sQ.bVo().a(bky.h).a(wd.UNCOMMON)));
        nS = register("fire_charge", new nZ(new sQ.bVo().a(bky.h)));
        fU = register("writable_book", new tc(new sQ.bVo().c(1).a(bky.h)));
        // written_book sets only c(16) and no group. writable_book, two lines above, uses c(1) and
        // bky.h. The two share no constructor.
        vk = register("written_book", new btS(new sQ.bVo().c(16)));
        oF = register("item_frame", new Qr(bDD.p, new sQ.bVo().a(bky.g)));
        lM = register("glow_item_frame", new Qr(bDD.A, new sQ.bVo().a(bky.g)));
        js = registerBlock(cm.hY, bky.g);
        // carrot and potato use FN with a cm constant and an MG value but are keyed by literal
        // names, so their keys do not come from cm.hZ or cm.J.
        ud = register("carrot", new FN(cm.hZ, new sQ.bVo().a(bky.a_2).a(MG.c)));
        mA = register("potato", new FN(cm.J, new sQ.bVo().a(bky.a_2).a(MG.j)));
        iT = register("baked_potato", new sQ(new sQ.bVo().a(bky.a_2).a(MG.r)));
        dm = register("poisonous_potato", new sQ(new sQ.bVo().a(bky.a_2).a(MG.f)));
        dQ = register("map", new bLZ(new sQ.bVo().a(bky.h)));
        cb = register("golden_carrot", new sQ(new sQ.bVo().a(bky.c).a(MG.w)));
        // Six registrations here pair bky.g with wd.UNCOMMON: five use bBS and one uses Ot. All
        // take two cm values before the builder and go through the one-argument registerBlock.
        lc = registerBlock(new bBS(cm.oy, cm.rg, new sQ.bVo().a(bky.g).a(wd.UNCOMMON)));
        pi = registerBlock(new bBS(cm.oL, cm.iA, new sQ.bVo().a(bky.g).a(wd.UNCOMMON)));
        kG = registerBlock(new Ot(cm.iH, cm.jT, new sQ.bVo().a(bky.g).a(wd.UNCOMMON)));
        cu = registerBlock(new bBS(cm.qu, cm.rc, new sQ.bVo().a(bky.g).a(wd.UNCOMMON)));
        ll = registerBlock(new bBS(cm.ep, cm.nw, new sQ.bVo().a(bky.g).a(wd.UNCOMMON)));
        rj = registerBlock(new bBS(cm.er, cm.iP, new sQ.bVo().a(bky.g).a(wd.UNCOMMON)));
        gl = register("nether_star", new baK(new sQ.bVo().a(bky.k).a(wd.UNCOMMON)));
        pg = register("pumpkin_pie", new sQ(new sQ.bVo().a(bky.a_2).a(MG.t)));
        nk = register("firework_rocket", new mO(new sQ.bVo().a(bky.h)));
        oq = register("firework_star", new btf(new sQ.bVo().a(bky.h)));
        jq = register("enchanted_book", new bHb(new sQ.bVo().c(1).a(wd.UNCOMMON)));
        pc = register("nether_brick", new sQ(new sQ.bVo().a(bky.k)));
        ld = register("prismarine_shard", new sQ(new sQ.bVo().a(bky.k)));
        hp = register("prismarine_crystals", new sQ(new sQ.bVo().a(bky.k)));
        bw = register("rabbit", new sQ(new sQ.bVo().a(bky.a_2).a(MG.x)));
        sa = register("cooked_rabbit", new sQ(new sQ.bVo().a(bky.a_2).a(MG.i)));
        un = register("rabbit_stew", new Oy(new sQ.bVo().c(1).a(bky.a_2).a(MG.K)));
        jd = register("rabbit_foot", new sQ(new sQ.bVo().a(bky.c)));
        gd = register("rabbit_hide", new sQ(new sQ.bVo().a(bky.k)));
        mk = register("armor_stand", new ET(new sQ.bVo().c(16).a(bky.g)));
        // bzv takes an int, a literal string and a builder. Iron passes 5, gold 7 and diamond 11.
        // leather_horse_armor, registered last, uses bs instead, with 3 and "leather", so the ints
        // rise in neither the class nor the registration order.
        fg = register("iron_horse_armor", new bzv(5, "iron", new sQ.bVo().c(1).a(bky.h)));
        iG = register("golden_horse_armor", new bzv(7, "gold", new sQ.bVo().c(1).a(bky.h)));
        dR = register("diamond_horse_armor", new bzv(11, "diamond", new sQ.bVo().c(1).a(bky.h)));
        ub = register("leather_horse_armor", new bs(3, "leather", new sQ.bVo().c(1).a(bky.h)));
        kF = register("lead", new byf(new sQ.bVo().a(bky.i)));
        uO = register("name_tag", new bCa(new sQ.bVo().a(bky.i)));
        // The builder gets c(1) and wd.EPIC but no bky group. This differs from the five earlier
        // bwo minecarts, which all use bky.m.
        td = register("command_block_minecart", new bwo(boG.chr.COMMAND_BLOCK, new sQ.bVo().c(1).a(wd.EPIC)));
        ti = register("mutton", new sQ(new sQ.bVo().a(bky.a_2).a(MG.o)));
        fG = register("cooked_mutton", new sQ(new sQ.bVo().a(bky.a_2).a(MG.h)));
        // bDl takes two cm values first and the builder last, which is the reverse of bCc's order
        // for signs. Sixteen banners follow, in the same colour order as the dyes.
        cO = register("white_banner", new bDl(cm.no, cm.gv, new sQ.bVo().c(16).a(bky.g)));
        dP = register("orange_banner", new bDl(cm.iU, cm.bk, new sQ.bVo().c(16).a(bky.g)));
        vc = register("magenta_banner", new bDl(cm.nr, cm.ng, new sQ.bVo().c(16).a(bky.g)));
        fm = register("light_blue_banner", new bDl(cm.pg, cm.ek, new sQ.bVo().c(16).a(bky.g)));
        cX = register("yellow_banner", new bDl(cm.a, cm.gj, new sQ.bVo().c(16).a(bky.g)));
        me = register("lime_banner", new bDl(cm.K, cm.ki, new sQ.bVo().c(16).a(bky.g)));
        bi = register("pink_banner", new bDl(cm.jj, cm.rh, new sQ.bVo().c(16).a(bky.g)));
        kB = register("gray_banner", new bDl(cm.oe, cm.iY, new sQ.bVo().c(16).a(bky.g)));
        iY = register("light_gray_banner", new bDl(cm.hL, cm.pO, new sQ.bVo().c(16).a(bky.g)));
        nv = register("cyan_banner", new bDl(cm.nR, cm.oS, new sQ.bVo().c(16).a(bky.g)));
        eJ = register("purple_banner", new bDl(cm.hz, cm.dp, new sQ.bVo().c(16).a(bky.g)));
        oe = register("blue_banner", new bDl(cm.pa, cm.dq, new sQ.bVo().c(16).a(bky.g)));
        hy = register("brown_banner", new bDl(cm.fm, cm.hR, new sQ.bVo().c(16).a(bky.g)));
        ns = register("green_banner", new bDl(cm.dc, cm.oN, new sQ.bVo().c(16).a(bky.g)));
        eK = register("red_banner", new bDl(cm.mm, cm.mJ, new sQ.bVo().c(16).a(bky.g)));
        kv = register("black_banner", new bDl(cm.bi, cm.kE, new sQ.bVo().c(16).a(bky.g)));
        dw = register("end_crystal", new Bw(new sQ.bVo().a(bky.g).a(wd.RARE)));
        eM = register("chorus_fruit", new tR(new sQ.bVo().a(bky.k).a(MG.M)));
        hw = register("popped_chorus_fruit", new sQ(new sQ.bVo().a(bky.k)));
        pZ = register("beetroot", new sQ(new sQ.bVo().a(bky.a_2).a(MG.C)));
        nZ = register("beetroot_seeds", new FN(cm.hE, new sQ.bVo().a(bky.k)));
        pV = register("beetroot_soup", new Oy(new sQ.bVo().c(1).a(bky.a_2).a(MG.N)));
        // a(fh) reads glass_bottle's field, assigned earlier in the block. As with gO, the
        // compiler requires fh to be definitely assigned before this read, so glass_bottle must
        // stay above this line and above honey_bottle.
        fK = register("dragon_breath", new sQ(new sQ.bVo().a(fh).a(bky.c).a(wd.UNCOMMON)));
        uk = register("splash_potion", new bxl(new sQ.bVo().c(1).a(bky.c)));
        fQ = register("spectral_arrow", new P(new sQ.bVo().a(bky.f)));
        lt = register("tipped_arrow", new Jc(new sQ.bVo().a(bky.f)));
        mR = register("lingering_potion", new Cx(new sQ.bVo().c(1).a(bky.c)));
        pY = register("shield", new UF(new sQ.bVo().a(336).a(bky.f)));
        rP = register("totem_of_undying", new sQ(new sQ.bVo().c(1).a(bky.f).a(wd.UNCOMMON)));
        nb_2 = register("shulker_shell", new sQ(new sQ.bVo().a(bky.k)));
        hT = register("iron_nugget", new sQ(new sQ.bVo().a(bky.k)));
        fb = register("knowledge_book", new gK(new sQ.bVo().c(1).a(wd.EPIC)));
        bV = register("debug_stick", new Ry(new sQ.bVo().c(1).a(wd.EPIC)));
        // Each disc is a zX with an int, a Bu constant, c(1), bky.h and wd.RARE. The ints run 1 to
        // 12 in registration order up to music_disc_wait.
        mn = register("music_disc_13", new zX(1, Bu.oE, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        gg = register("music_disc_cat", new zX(2, Bu.eJ, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        gp = register("music_disc_blocks", new zX(3, Bu.eB, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        sS = register("music_disc_chirp", new zX(4, Bu.ph, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        tf = register("music_disc_far", new zX(5, Bu.wO, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        cq = register("music_disc_mall", new zX(6, Bu.qI, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        hh = register("music_disc_mellohi", new zX(7, Bu.vW, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        oH = register("music_disc_stal", new zX(8, Bu.bT, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        dX = register("music_disc_strad", new zX(9, Bu.xe, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        bt = register("music_disc_ward", new zX(10, Bu.bR, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        mC = register("music_disc_11", new zX(11, Bu.ex, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        dS = register("music_disc_wait", new zX(12, Bu.fd, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        // otherside passes 14 and is registered before pigstep, which passes 13. From here on, the
        // int argument and the position in the registration sequence no longer match.
        lU = register("music_disc_otherside", new zX(14, Bu.ec, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        sl = register("music_disc_pigstep", new zX(13, Bu.sM, new sQ.bVo().c(1).a(bky.h).a(wd.RARE)));
        ni = register("trident", new HL(new sQ.bVo().a(250).a(bky.f)));
        pG = register("phantom_membrane", new sQ(new sQ.bVo().a(bky.c)));
        jl = register("nautilus_shell", new sQ(new sQ.bVo().a(bky.k)));
        tW = register("heart_of_the_sea", new sQ(new sQ.bVo().a(bky.k).a(wd.UNCOMMON)));
        // The crossbow chain calls a(465) last, after c(1) and the group. Most other entries with
        // an int passed to a put it before the group.
        gC = register("crossbow", new Gw(new sQ.bVo().c(1).a(bky.f).a(465)));
        iM = register("suspicious_stew", new bIy(new sQ.bVo().c(1).a(MG.a)));
        sA = registerBlock(cm.if__2, bky.g);
        // Each banner pattern is a bqr with one sO constant, c(1) and bky.h. creeper and skull add
        // wd.UNCOMMON and one other adds wd.EPIC. The flower, globe and piglin patterns set no wd
        // value.
        D = register("flower_banner_pattern", new bqr(sO.FLOWER, new sQ.bVo().c(1).a(bky.h)));
        dz = register("creeper_banner_pattern", new bqr(sO.CREEPER, new sQ.bVo().c(1).a(bky.h).a(wd.UNCOMMON)));
        bM = register("skull_banner_pattern", new bqr(sO.SKULL, new sQ.bVo().c(1).a(bky.h).a(wd.UNCOMMON)));
        nE = register("mojang_banner_pattern", new bqr(sO.MOJANG, new sQ.bVo().c(1).a(bky.h).a(wd.EPIC)));
        ic = register("globe_banner_pattern", new bqr(sO.GLOBE, new sQ.bVo().c(1).a(bky.h)));
        en = register("piglin_banner_pattern", new bqr(sO.PIGLIN, new sQ.bVo().c(1).a(bky.h)));
        pn = registerBlock(cm.cg, bky.g);
        cp = registerBlock(cm.h, bky.g);
        uD = registerBlock(cm.fd, bky.g);
        gF = registerBlock(cm.dm, bky.g);
        go = registerBlock(cm.nf, bky.g);
        qR = registerBlock(cm.r, bky.g);
        iS = registerBlock(cm.dQ, bky.g);
        jT = registerBlock(cm.ni, bky.g);
        tn = registerBlock(cm.dV, bky.g);
        eq = registerBlock(cm.nQ, bky.g);
        c = registerBlock(cm.fW, bky.g);
        qG = registerBlock(cm.kC, bky.g);
        // sweet_berries calls a(bky.a_2) before a(MG.F). glow_berries, next, reverses that order.
        // Both are FN instances keyed by literal names.
        ja = register("sweet_berries", new FN(cm.jJ, new sQ.bVo().a(bky.a_2).a(MG.F)));
        d = register("glow_berries", new FN(cm.mW, new sQ.bVo().a(MG.e).a(bky.a_2)));
        id = registerBlock(cm.oP, bky.g);
        fq = registerBlock(cm.iF, bky.g);
        u = registerBlock(cm.cb, bky.g);
        ss = register("honeycomb", new Ix(new sQ.bVo().a(bky.k)));
        gL = registerBlock(cm.nn, bky.g);
        qh = registerBlock(cm.qb, bky.g);
        // honey_bottle's builder reads fh, the glass_bottle field, so the same definite-assignment
        // rule as for dragon_breath applies. It then adds MG.s, bky.a_2 and c(16).
        rV = register("honey_bottle", new Ev(new sQ.bVo().a(fh).a(MG.s).a(bky.a_2).c(16)));
        ux = registerBlock(cm.gm, bky.g);
        pU = registerBlock(cm.lJ, bky.g);
        jY = registerBlock(cm.on, bky.l);
        uv = registerBlock(cm.fc, bky.l);
        tY = registerBlock(cm.oE, bky.l);
        bc = registerBlock(cm.cX, bky.l);
        ob = registerBlock(cm.fu, bky.l);
        fr = registerBlock(cm.dU, bky.l);
        tj = registerBlock(cm.o, bky.l);
        us = registerBlock(cm.hM, bky.l);
        iP = registerBlock(cm.mR, bky.l);
        ef = registerBlock(cm.jA, bky.l);
        oa = registerBlock(cm.eE, bky.l);
        qV = registerBlock(cm.jn, bky.l);
        qU = registerBlock(cm.ok, bky.l);
        // This final run uses bky.g throughout and goes through registerBlock(hA, bky). It ends
        // the static block.
        hM = registerBlock(cm.lI, bky.g);
        iV = registerBlock(cm.pR, bky.g);
        hL = registerBlock(cm.gI, bky.g);
        kH = registerBlock(cm.qL, bky.g);
        da = registerBlock(cm.ol, bky.g);
        qd = registerBlock(cm.gx, bky.g);
        ie = registerBlock(cm.pL, bky.g);
        mY = registerBlock(cm.bp, bky.g);
        eZ = registerBlock(cm.oU, bky.g);
        dD = registerBlock(cm.fj, bky.g);
        uG = registerBlock(cm.mi, bky.g);
        vg = registerBlock(cm.ei, bky.g);
        rB = registerBlock(cm.kl, bky.g);
        qt = registerBlock(cm.gl, bky.g);
        jf = registerBlock(cm.cq, bky.g);
        jE = registerBlock(cm.fp, bky.g);
        ry = registerBlock(cm.fo, bky.g);
        ox = registerBlock(cm.oB, bky.g);
        mr = registerBlock(cm.pD, bky.g);
        lS = registerBlock(cm.cW, bky.g);
        qA = registerBlock(cm.eF, bky.g);
        pS = registerBlock(cm.j, bky.g);
        // After this assignment every final sQ field has been definitely assigned, which the
        // compiler checks at the end of the static initializer.
        dL = registerBlock(cm.cL, bky.g);
    }

    // Always empty, whatever the argument.
    private static <T> Optional<T> emptyOf(T value) {
        // The argument is still evaluated by the caller before the call, for example the read of
        // bky.d, but it is discarded. Both callers therefore take their no-group branch: orElseGet
        // for mx and orElse(null) for the bundle.
        return Optional.empty();
    }

    /**
     * The builder receives no a(...) call, so the resulting bIq has no group. The Optional
     * overload uses this path when its Optional is empty.
     */
    private static sQ registerBlock(hA block) {
        return registerBlock(new bIq(block, new sQ.bVo()));
    }

    /**
     * Each call builds its own builder, so no two registrations share a builder instance. The bky
     * value is applied through a single a(group) call before wrapping.
     */
    private static sQ registerBlock(hA block, bky group) {
        return registerBlock(new bIq(block, new sQ.bVo().a(group)));
    }

    /**
     * map runs its lambda only when a value is present, and orElseGet calls its supplier only when
     * the Optional is empty. Each call therefore builds exactly one bIq and makes one register
     * call. For mx, emptyOf gives an empty Optional, so registerBlock(cm.jS) runs. A present bky.d
     * would instead take the grouped path.
     */
    private static sQ registerBlock(hA block, Optional<bky> group) {
        return group.map(present -> registerBlock(block, present)).orElseGet(() -> registerBlock(block));
    }

    /**
     * A call with no alias arguments never reaches this overload. Java chooses the fixed-arity
     * registerBlock(hA, bky) before considering varargs. So this method always receives an
     * explicit aliases array, and when that array is empty the loop does nothing.
     */
    private static sQ registerBlock(hA block, bky group, hA... aliases) {
        bIq blockItem = new bIq(block, new sQ.bVo().a(group));
        for (hA alias : aliases) {
            // These puts happen before registration, so the aliases are already in sQ.z_2 when
            // register(JD, sQ) passes sQ.z_2 to this bIq through a(sQ.z_2, item). Every alias maps
            // to the same object.
            sQ.z_2.put(alias, blockItem);
        }
        // Only the bIq built from the main hA is keyed and returned. The alias hA values receive
        // no key through this call.
        return registerBlock(blockItem);
    }

    /**
     * The key comes from the bIq itself through a_17(), not from the hA it was built with. Which
     * register overload runs depends on a_17's declared return type, but all three overloads end
     * in register(JD, sQ).
     */
    private static sQ registerBlock(bIq blockItem) {
        return register(blockItem.a_17(), blockItem);
    }

    /**
     * This overload is protected, while the other register and registerBlock overloads are
     * private. It is the one reachable from subclasses and from package __. It passes
     * baX.e.a_2(block) and the sQ to a further register overload.
     */
    protected static sQ register(hA block, sQ item) {
        return register(baX.e.a_2(block), item);
    }

    /**
     * Each name-keyed entry in the static block arrives here, and the string is wrapped in a new
     * JD before the shared final step.
     */
    private static sQ register(String name, sQ item) {
        return register(new JD(name), item);
    }

    private static sQ register(JD id, sQ item) {
        // instanceof tests the runtime class, so subclasses of bIq also get the a(sQ.z_2, item)
        // call. This includes objects keyed by literal names and the object passed through
        // register(hA, sQ). A plain sQ skips it. The call always happens before baX.a.
        if (item instanceof bIq) {
            ((bIq) item).a(sQ.z_2, item);
        }
        // The value baX.a returns for baX.t, id and item is handed back up every overload chain.
        // It is that value, not necessarily the object that was constructed, that the static block
        // assigns to the field.
        return baX.a(baX.t, id, item);
    }
}
