/*
 * Extends VALOR_LOJA_TRANSACAO_BITS with per-position working arrays, an identification string,
 * two transaction numbers and a positive-confirmation list. The second constructor fills the
 * inherited Mensagem and B001 to B127 fields from its arguments. Neither constructor sets
 * identificacao, transacao, transacao_acao or confirmacao_positiva. The three 128-slot arrays are
 * allocated by field initializers whichever constructor runs.
 */
package dalbetor.structure;

import lib.type.VeSInteger;

import modulo.valor.VALOR_LOJA_TRANSACAO_BITS;

public class DalbeTorBits extends VALOR_LOJA_TRANSACAO_BITS {

  /**
   * The 128 slots cover positions 0 to 127, one more than the 127 inherited fields B001..B127, and
   * every char starts as the zero character.
   */
  public char bits_Recebido[] = new char[128];
  public char bits_selecionado[] = new char[128];
  /**
   * Every slot starts false when the object is built.
   */
  public boolean bits_carregado[] = new boolean[128];

  /**
   * These four stay null until a caller assigns them, because no constructor here touches them.
   */
  public String identificacao = null;
  public VeSInteger transacao = null;
  public VeSInteger transacao_acao = null;
  public DalbeTorConfirmacaoPositiva confirmacao_positiva[] = null;

  /**
   * Leaves Mensagem and B001..B127 as the superclass initializes them, while the three arrays
   * above are still allocated.
   */
  public DalbeTorBits() {
  }

  /**
   * Arguments are positional, so swapping two byte arrays compiles and silently lands in the wrong
   * field. Each array is stored by reference, not copied, so later changes to a caller's array
   * show through this object. Field initializers run before this body, so the 128-slot arrays
   * exist here too.
   */
  public DalbeTorBits(
      VeSInteger Mensagem, byte[] B001,
      byte[] B002, byte[] B003, byte[] B004, byte[] B005, byte[] B006, byte[] B007, byte[] B008,
      byte[] B009, byte[] B010, byte[] B011, byte[] B012, byte[] B013, byte[] B014, byte[] B015,
      byte[] B016, byte[] B017, byte[] B018, byte[] B019, byte[] B020, byte[] B021, byte[] B022,
      byte[] B023, byte[] B024, byte[] B025, byte[] B026, byte[] B027, byte[] B028, byte[] B029,
      byte[] B030, byte[] B031, byte[] B032, byte[] B033, byte[] B034, byte[] B035, byte[] B036,
      byte[] B037, byte[] B038, byte[] B039, byte[] B040, byte[] B041, byte[] B042, byte[] B043,
      byte[] B044, byte[] B045, byte[] B046, byte[] B047, byte[] B048, byte[] B049, byte[] B050,
      byte[] B051, byte[] B052, byte[] B053, byte[] B054, byte[] B055, byte[] B056, byte[] B057,
      byte[] B058, byte[] B059, byte[] B060, byte[] B061, byte[] B062, byte[] B063, byte[] B064,
      byte[] B065, byte[] B066, byte[] B067, byte[] B068, byte[] B069, byte[] B070, byte[] B071,
      byte[] B072, byte[] B073, byte[] B074, byte[] B075, byte[] B076, byte[] B077, byte[] B078,
      byte[] B079, byte[] B080, byte[] B081, byte[] B082, byte[] B083, byte[] B084, byte[] B085,
      byte[] B086, byte[] B087, byte[] B088, byte[] B089, byte[] B090, byte[] B091, byte[] B092,
      byte[] B093, byte[] B094, byte[] B095, byte[] B096, byte[] B097, byte[] B098, byte[] B099,
      byte[] B100, byte[] B101, byte[] B102, byte[] B103, byte[] B104, byte[] B105, byte[] B106,
      byte[] B107, byte[] B108, byte[] B109, byte[] B110, byte[] B111, byte[] B112, byte[] B113,
      byte[] B114, byte[] B115, byte[] B116, byte[] B117, byte[] B118, byte[] B119, byte[] B120,
      byte[] B121, byte[] B122, byte[] B123, byte[] B124, byte[] B125, byte[] B126, byte[] B127) {
    // Mensagem and B001..B127 are assigned through this but are not declared in this class, so
    // they come from VALOR_LOJA_TRANSACAO_BITS.
    this.Mensagem = Mensagem;
    this.B001 = B001;
    this.B002 = B002;
    this.B003 = B003;
    this.B004 = B004;
    this.B005 = B005;
    this.B006 = B006;
    this.B007 = B007;
    this.B008 = B008;
    this.B009 = B009;
    this.B010 = B010;
    this.B011 = B011;
    this.B012 = B012;
    this.B013 = B013;
    this.B014 = B014;
    this.B015 = B015;
    this.B016 = B016;
    this.B017 = B017;
    this.B018 = B018;
    this.B019 = B019;
    this.B020 = B020;
    this.B021 = B021;
    this.B022 = B022;
    this.B023 = B023;
    this.B024 = B024;
    this.B025 = B025;
    this.B026 = B026;
    this.B027 = B027;
    this.B028 = B028;
    this.B029 = B029;
    this.B030 = B030;
    this.B031 = B031;
    this.B032 = B032;
    this.B033 = B033;
    this.B034 = B034;
    this.B035 = B035;
    this.B036 = B036;
    this.B037 = B037;
    this.B038 = B038;
    this.B039 = B039;
    this.B040 = B040;
    this.B041 = B041;
    this.B042 = B042;
    this.B043 = B043;
    this.B044 = B044;
    this.B045 = B045;
    this.B046 = B046;
    this.B047 = B047;
    this.B048 = B048;
    this.B049 = B049;
    this.B050 = B050;
    this.B051 = B051;
    this.B052 = B052;
    this.B053 = B053;
    this.B054 = B054;
    this.B055 = B055;
    this.B056 = B056;
    this.B057 = B057;
    this.B058 = B058;
    this.B059 = B059;
    this.B060 = B060;
    this.B061 = B061;
    this.B062 = B062;
    this.B063 = B063;
    this.B064 = B064;
    this.B065 = B065;
    this.B066 = B066;
    this.B067 = B067;
    this.B068 = B068;
    this.B069 = B069;
    this.B070 = B070;
    this.B071 = B071;
    this.B072 = B072;
    this.B073 = B073;
    this.B074 = B074;
    this.B075 = B075;
    this.B076 = B076;
    this.B077 = B077;
    this.B078 = B078;
    this.B079 = B079;
    this.B080 = B080;
    this.B081 = B081;
    this.B082 = B082;
    this.B083 = B083;
    this.B084 = B084;
    this.B085 = B085;
    this.B086 = B086;
    this.B087 = B087;
    this.B088 = B088;
    this.B089 = B089;
    this.B090 = B090;
    this.B091 = B091;
    this.B092 = B092;
    this.B093 = B093;
    this.B094 = B094;
    this.B095 = B095;
    this.B096 = B096;
    this.B097 = B097;
    this.B098 = B098;
    this.B099 = B099;
    this.B100 = B100;
    this.B101 = B101;
    this.B102 = B102;
    this.B103 = B103;
    this.B104 = B104;
    this.B105 = B105;
    this.B106 = B106;
    this.B107 = B107;
    this.B108 = B108;
    this.B109 = B109;
    this.B110 = B110;
    this.B111 = B111;
    this.B112 = B112;
    this.B113 = B113;
    this.B114 = B114;
    this.B115 = B115;
    this.B116 = B116;
    this.B117 = B117;
    this.B118 = B118;
    this.B119 = B119;
    this.B120 = B120;
    this.B121 = B121;
    this.B122 = B122;
    this.B123 = B123;
    this.B124 = B124;
    this.B125 = B125;
    this.B126 = B126;
    this.B127 = B127;
  }

}
