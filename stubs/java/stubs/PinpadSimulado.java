package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the shared pinpad on a serial port (a card reader with a PIN keypad).
 *
 * It starts Debian's socat to link two pseudo-terminals: the client's end is the link given as
 * first argument (the name the client's nrjavaserial knows through -Dgnu.io.rxtx.SerialPorts
 * and the terminal configuration's is_port), its own end is that name with ".pinpad" added. On
 * its end it speaks the shared-pinpad link protocol (SYN data ETB CRC-16/XMODEM, ACK/NAK, a lone
 * CAN answered with EOT) and answers the commands the client sends: OPN CLO DSP DEX GIN GDU GTS
 * TLI TLR TLE GCR GPN GKY RMC GOC FNC ENB GEN. Each answer is made from the command's fields, the
 * tables loaded into it, its key slots and the card in its reader.
 *
 * The cards come from a plain-text data file (stubs/pinpad-cartoes.txt): a magnetic-stripe card
 * and a chip card, and the key "apresentar" names the one in the reader (the file is read again
 * at every card read, so editing it is "swiping another card"; "nenhum": no card comes, the read
 * waits until the host cancels it, e.g. when the number is typed). The PIN is given at the start; an
 * empty PIN means the holder cancels the PIN entry on the keypad.
 *
 * Start: java -cp 'target/dalbetor.jar:target/stubs:target/lib/*' stubs.PinpadSimulado
 *            <port link> <PIN> [data file]
 */
public class PinpadSimulado
{
  private static final int EOT = 0x04, ACK = 0x06, NAK = 0x15, SYN = 0x16, ETB = 0x17, CAN = 0x18;

  private final File io_arquivo_cartoes;
  private final String is_senha;
  private OutputStream io_saida;
  private byte[] ih_ultima_resposta;

  /** Loaded tables: version and the "Parâmetros x AID" records (acquirer, index, AID). */
  private String is_tabela_versao = "0000000000";
  private String is_tabela_versao_carregando;
  private final List<String[]> io_tabela_aid = new ArrayList<>();
  private List<String[]> io_tabela_aid_carregando;
  /** DUKPT key slots "mode:index" -> key serial number base (20 hex) and transaction counter. */
  private final Map<String, String> io_dukpt = new HashMap<>();
  private int in_dukpt_contador = 0;
  private int in_atc = 0;
  private String is_display = "";
  /** Last card read (its fields) and the request of the read, for a bare GCR. */
  private Properties io_cartao;
  private String is_cartao_prefixo;
  private String is_gcr_ultimo;
  private Set<String> io_k1_pedidos = new HashSet<>();

  public PinpadSimulado(File ao_arquivo_cartoes, String as_senha)
  {
    io_arquivo_cartoes = ao_arquivo_cartoes;
    is_senha = as_senha;
  }

  public static void main(String[] as_args) throws Exception
  {
    if (as_args.length < 2) {
      System.err.println("uso: PinpadSimulado <porta (link)> <senha> [arquivo de cartões]");
      System.exit(2);
    }
    String ls_porta = new File(as_args[0]).getAbsolutePath();
    String ls_porta_pinpad = ls_porta + ".pinpad";
    File lo_arquivo = new File(as_args.length > 2 ? as_args[2] : "stubs/pinpad-cartoes.txt");
    PinpadSimulado lo_pinpad = new PinpadSimulado(lo_arquivo, as_args[1]);
    // Key slots loaded at the start ("dukpt" in the data file: mode:index, ...); a missing or bad
    // data file is reported before the port appears.
    for (String ls_slot : lo_pinpad.Carregar().getProperty("dukpt", "").split("[, ]+"))
      if (!ls_slot.isEmpty()) lo_pinpad.io_dukpt.put(ls_slot, Resumo("DUKPT" + ls_slot).substring(0, 20));
    new File(ls_porta).delete();
    new File(ls_porta_pinpad).delete();
    // socat ends with this process: its shell waits on a pipe that closes when this process ends.
    new ProcessBuilder("sh", "-c", "socat \"$1\" \"$2\" & read ls_fim; kill $!", "sh",
        "pty,rawer,echo=0,link=" + ls_porta_pinpad, "pty,rawer,echo=0,link=" + ls_porta)
        .redirectOutput(ProcessBuilder.Redirect.INHERIT).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    for (int ln = 0; ln < 100 && !(new File(ls_porta).exists() && new File(ls_porta_pinpad).exists()); ln++) Thread.sleep(50);
    // The client's end is held open here too, so that socat does not end when the client closes
    // the port after each CLO.
    RandomAccessFile lo_porta_cliente = new RandomAccessFile(ls_porta, "rw");
    try (InputStream lo_entrada = new FileInputStream(ls_porta_pinpad); OutputStream lo_saida = new FileOutputStream(ls_porta_pinpad)) {
      System.out.println("PIN-Pad simulado em " + ls_porta);
      lo_pinpad.Executar(lo_entrada, lo_saida);
    }
    finally {
      lo_porta_cliente.close();
    }
  }

  /** The link loop: frames in, ACK/NAK and reply frames out. */
  public void Executar(InputStream ao_entrada, OutputStream ao_saida) throws IOException
  {
    io_saida = ao_saida;
    int ln_byte;
    while ((ln_byte = ao_entrada.read()) >= 0) {
      if (ln_byte == CAN) {
        Escrever(new byte[] {EOT});
      }
      else if (ln_byte == NAK) {
        if (ih_ultima_resposta != null) Escrever(ih_ultima_resposta);
      }
      else if (ln_byte == SYN) {
        StringBuilder lo_dados = new StringBuilder();
        while ((ln_byte = ao_entrada.read()) >= 0 && ln_byte != ETB) lo_dados.append((char) ln_byte);
        int ln_crc = (ao_entrada.read() << 8) | ao_entrada.read();
        byte[] lh_dados = lo_dados.toString().getBytes(StandardCharsets.ISO_8859_1);
        if (ln_crc != Crc(lh_dados)) {
          Escrever(new byte[] {NAK});
          continue;
        }
        Escrever(new byte[] {ACK});
        String ls_resposta;
        try {
          ls_resposta = Responder(lo_dados.toString());
        }
        catch (RuntimeException ao_ex) {
          System.out.println("comando inválido: " + lo_dados + " (" + ao_ex + ")");
          ls_resposta = lo_dados.substring(0, Math.min(3, lo_dados.length())) + "031";
        }
        System.out.println("<< " + lo_dados + "\n>> " + (ls_resposta == null ? "(no card: no answer until CAN)" : ls_resposta));
        if (ls_resposta == null) continue;
        byte[] lh_resposta = ls_resposta.getBytes(StandardCharsets.ISO_8859_1);
        int ln_resposta_crc = Crc(lh_resposta);
        byte[] lh_quadro = new byte[lh_resposta.length + 4];
        lh_quadro[0] = SYN;
        System.arraycopy(lh_resposta, 0, lh_quadro, 1, lh_resposta.length);
        lh_quadro[lh_resposta.length + 1] = ETB;
        lh_quadro[lh_resposta.length + 2] = (byte) (ln_resposta_crc >> 8);
        lh_quadro[lh_resposta.length + 3] = (byte) ln_resposta_crc;
        Escrever(ih_ultima_resposta = lh_quadro);
      }
    }
  }

  private void Escrever(byte[] ah_dados) throws IOException
  {
    io_saida.write(ah_dados);
    io_saida.flush();
  }

  /** CRC-16/XMODEM over the data and the ETB that closes it. */
  static int Crc(byte[] ah_dados)
  {
    int ln_crc = 0;
    for (int ln = 0; ln <= ah_dados.length; ln++) {
      ln_crc ^= (ln < ah_dados.length ? ah_dados[ln] & 0xFF : ETB) << 8;
      for (int lb = 0; lb < 8; lb++) ln_crc = (ln_crc & 0x8000) != 0 ? ((ln_crc << 1) ^ 0x1021) & 0xFFFF : (ln_crc << 1) & 0xFFFF;
    }
    return ln_crc;
  }

  /** The reply data to one command: CMD + return code [+ LLL + payload]. */
  String Responder(String as_comando)
  {
    String ls_cmd = as_comando.substring(0, 3);
    String ls_arg = as_comando.length() > 6 ? as_comando.substring(6) : "";
    switch (ls_cmd) {
      case "OPN":
        return "OPN000";
      case "CLO":
        is_display = ls_arg;
        return "CLO000";
      case "DSP":
        is_display = ls_arg;
        return "DSP000";
      case "DEX":
        is_display = ls_arg.substring(3);
        return "DEX000";
      case "GKY":
        // The holder presses ENTER to confirm what the display shows.
        return "GKY000";
      case "RMC":
        is_display = ls_arg;
        io_cartao = null;
        return "RMC000";
      case "GIN":
        return Info(Integer.parseInt(ls_arg));
      case "GDU": {
        String ls_ksn = io_dukpt.get(ls_arg.charAt(0) + ":" + ls_arg.substring(1, 3));
        return ls_ksn == null ? "GDU011" : "GDU000" + Campo(Ksn(ls_ksn, in_dukpt_contador));
      }
      case "GTS":
        return "GTS000" + Campo(is_tabela_versao);
      case "TLI":
        is_tabela_versao_carregando = ls_arg.substring(2, 12);
        io_tabela_aid_carregando = new ArrayList<>();
        return "TLI000";
      case "TLR": {
        // "01" + record: length(3), type(1: AID), acquirer(2), index(2), AID length(2), AID.
        String ls_registro = ls_arg.substring(2);
        if (io_tabela_aid_carregando == null) return "TLR031";
        if (ls_registro.charAt(3) == '1') {
          int ln_aid = Integer.parseInt(ls_registro.substring(8, 10)) * 2;
          io_tabela_aid_carregando.add(new String[] {ls_registro.substring(4, 6), ls_registro.substring(6, 8), ls_registro.substring(10, 10 + ln_aid)});
        }
        return "TLR000";
      }
      case "TLE":
        if (io_tabela_aid_carregando != null) {
          io_tabela_aid.clear();
          io_tabela_aid.addAll(io_tabela_aid_carregando);
          is_tabela_versao = is_tabela_versao_carregando;
          io_tabela_aid_carregando = null;
        }
        return "TLE000";
      case "GCR":
        if (as_comando.length() > 3) is_gcr_ultimo = ls_arg;
        return CartaoLer(is_gcr_ultimo);
      case "GPN":
        return Senha(ls_arg);
      case "GOC":
        return ChipProsseguir(as_comando.substring(3));
      case "FNC":
        return ChipFinalizar(as_comando.substring(3));
      case "ENB": {
        String ls_cifrado = Hexa(Cifrar(ls_arg.substring(3, 35), Bytes(ls_arg.substring(35, 51))));
        return "ENB000" + Campo(ls_cifrado);
      }
      case "GEN":
        return Generico(as_comando.substring(6));
      default:
        return ls_cmd + "031";
    }
  }

  /** GIN: network 00 is the pinpad itself (100 bytes), 01-04 the acquirer applications. */
  private String Info(int an_rede)
  {
    if (an_rede == 0)
      return "GIN000" + Campo(Fixo("DALBETOR SIMULADO", 20) + Fixo("EMUPAD;512KB", 20) + Fixo("1.00", 20) + "1.05" + Fixo("001.00", 16) + Fixo("0000000000000001", 20));
    return "GIN000" + Campo(Fixo("REDE " + an_rede, 20) + Fixo("001.00", 13) + Fixo("", 7) + "04" + String.format("%08X", an_rede));
  }

  /** GCR: acquirer(2), type(2), amount(12), date and time(12), table version(10), AID count(2) + AIDs. */
  private String CartaoLer(String as_arg)
  {
    if (!as_arg.substring(28, 38).equals(is_tabela_versao)) return "GCR020";
    Properties lo_arquivo = Carregar();
    String ls_prefixo = lo_arquivo.getProperty("apresentar", "magnetico").trim();
    if (ls_prefixo.equals("nenhum")) return null; // the read waits for a card, until the host cancels it
    String ls_pan = lo_arquivo.getProperty(ls_prefixo + ".pan");
    if (ls_pan == null) return "GCR031";
    String ls_validade = lo_arquivo.getProperty(ls_prefixo + ".validade", "3012").trim();
    String ls_servico = lo_arquivo.getProperty(ls_prefixo + ".servico", "101").trim();
    String ls_nome = lo_arquivo.getProperty(ls_prefixo + ".nome", "").trim();
    boolean lb_chip = ls_prefixo.startsWith("chip");
    String ls_rede = "00", ls_indice = "00";
    if (lb_chip) {
      // The chip application is the AID record of the loaded tables that the card holds (and the
      // read asked for, when it names acquirer and indexes).
      String ls_aid = lo_arquivo.getProperty(ls_prefixo + ".aid", "").trim();
      String ls_pedido = as_arg.substring(40);
      String[] lo_registro = null;
      for (String[] lo_r : io_tabela_aid)
        if (ls_aid.startsWith(lo_r[2]) && (ls_pedido.isEmpty() || ls_pedido.contains(lo_r[0] + lo_r[1])) && (as_arg.startsWith("00") || as_arg.startsWith(lo_r[0]) || !ls_pedido.isEmpty())) {
          lo_registro = lo_r;
          break;
        }
      if (lo_registro == null) return "GCR070";
      ls_rede = lo_registro[0];
      ls_indice = lo_registro[1];
    }
    String ls_trilha2 = ls_pan + "=" + ls_validade + ls_servico + "0000000000000".substring(0, Math.max(0, 37 - ls_pan.length() - 8));
    String ls_trilha1 = lb_chip ? "" : "B" + ls_pan + "^" + ls_nome + "^" + ls_validade + ls_servico + "0000000000";
    String ls_registro = (lb_chip ? "03" : "00") + "0" + "00" + ls_rede + ls_indice
        + Numero(ls_trilha1.length(), 2) + Fixo(ls_trilha1, 76)
        + Numero(ls_trilha2.length(), 2) + Fixo(ls_trilha2, 37)
        + "000" + Fixo("", 104)
        + Numero(ls_pan.length(), 2) + Fixo(ls_pan, 19)
        + Numero(Integer.parseInt(lo_arquivo.getProperty(ls_prefixo + ".sequencia", "0").trim()), 2)
        + Fixo(lo_arquivo.getProperty(ls_prefixo + ".rotulo", "").trim(), 16)
        + ls_servico + Fixo(ls_nome, 26)
        + (lb_chip ? ls_validade + "31" : "000000")
        + "00" + Fixo("", 19) + "00000000"
        + Numero(Integer.parseInt(lo_arquivo.getProperty(ls_prefixo + ".pais", "076").trim()), 3)
        + "000";
    io_cartao = lo_arquivo;
    is_cartao_prefixo = ls_prefixo;
    return "GCR000" + Campo(ls_registro);
  }

  private Properties Carregar()
  {
    Properties lo_arquivo = new Properties();
    try (InputStream lo_entrada = new FileInputStream(io_arquivo_cartoes)) {
      lo_arquivo.load(lo_entrada);
    }
    catch (IOException ao_ex) {
      throw new IllegalStateException("arquivo de cartões " + io_arquivo_cartoes + ": " + ao_ex.getMessage());
    }
    return lo_arquivo;
  }

  /**
   * GPN: mode(1), key index(2), working key(32 hex), PAN length(2), PAN(19), entries(1) + per entry
   * minimum(2), maximum(2), prompt(32). The answer is the ISO-0 PIN block enciphered under the
   * working key (plus the key serial number in the DUKPT modes 2 and 3).
   */
  private String Senha(String as_arg)
  {
    is_display = as_arg.substring(as_arg.length() - 32);
    int ln_minimo = Integer.parseInt(as_arg.substring(57, 59)), ln_maximo = Integer.parseInt(as_arg.substring(59, 61));
    if (is_senha.isEmpty()) return "GPN013";
    if (is_senha.length() < ln_minimo || is_senha.length() > ln_maximo) return "GPN031";
    String ls_bloco = BlocoSenha(as_arg.charAt(0) - '0', as_arg.substring(1, 3), as_arg.substring(3, 35), as_arg.substring(37, 37 + Integer.parseInt(as_arg.substring(35, 37))));
    return ls_bloco == null ? "GPN011" : "GPN000" + Campo(ls_bloco);
  }

  private String BlocoSenha(int an_modo, String as_indice, String as_chave, String as_pan)
  {
    String ls_senha = ("0" + Integer.toHexString(is_senha.length()) + is_senha + "FFFFFFFFFFFFFFFF").substring(0, 16);
    String ls_pan = ("0000" + ("000000000000" + as_pan.substring(0, as_pan.length() - 1)).substring(as_pan.length() - 1));
    byte[] lh_bloco = Bytes(ls_senha), lh_pan = Bytes(ls_pan);
    for (int ln = 0; ln < 8; ln++) lh_bloco[ln] ^= lh_pan[ln];
    if (an_modo < 2) return Hexa(Cifrar(as_chave, lh_bloco));
    String ls_ksn = io_dukpt.get(an_modo + ":" + as_indice);
    if (ls_ksn == null) return null;
    ls_ksn = Ksn(ls_ksn, ++in_dukpt_contador);
    return Hexa(Cifrar(ls_ksn.substring(0, 16) + ls_ksn.substring(4, 20), lh_bloco)) + ls_ksn;
  }

  /**
   * GOC: LLL + amount(12), cash-back(12), black list(1), offline not allowed(1), PIN required(1),
   * mode(1), index(2), working key(32 hex), risk management(1), floor limit(8 hex), target(2),
   * threshold(8 hex), maximum target(2), acquirer data(LLL + text); then the mandatory and optional
   * tag lists (LLL + tag hex each). The decision is offline approval when offline is allowed and
   * the amount is within the floor limit, online otherwise.
   */
  private String ChipProsseguir(String as_dados)
  {
    if (io_cartao == null) return "GOC031";
    int ln_1 = Integer.parseInt(as_dados.substring(0, 3));
    String ls_arg1 = as_dados.substring(3, 3 + ln_1);
    int ln_posicao = 3 + ln_1;
    int ln_2 = Integer.parseInt(as_dados.substring(ln_posicao, ln_posicao + 3));
    String ls_tags = as_dados.substring(ln_posicao + 6, ln_posicao + 3 + ln_2);
    ln_posicao += 3 + ln_2;
    int ln_3 = Integer.parseInt(as_dados.substring(ln_posicao, ln_posicao + 3));
    ls_tags += as_dados.substring(ln_posicao + 6, ln_posicao + 3 + ln_3);
    long ln_valor = Long.parseLong(ls_arg1.substring(0, 12));
    boolean lb_offline = ls_arg1.charAt(25) == '0';
    boolean lb_senha = ls_arg1.charAt(26) == '1';
    int ln_modo = ls_arg1.charAt(27) - '0';
    String ls_indice = ls_arg1.substring(28, 30), ls_chave = ls_arg1.substring(30, 62);
    long ln_piso = Long.parseLong(ls_arg1.substring(63, 71), 16);
    boolean lb_aprovado_offline = lb_offline && ln_valor <= ln_piso;
    String ls_bloco = "0000000000000000", ls_ksn = "00000000000000000000";
    if (lb_senha) {
      if (is_senha.isEmpty()) return "GOC013";
      String ls_cifrado = BlocoSenha(ln_modo, ls_indice, ls_chave, io_cartao.getProperty(is_cartao_prefixo + ".pan").trim());
      if (ls_cifrado == null) return "GOC011";
      ls_bloco = ls_cifrado.substring(0, 16);
      if (ls_cifrado.length() > 16) ls_ksn = ls_cifrado.substring(16);
    }
    in_atc++;
    String ls_tlv = Tags(ls_tags, ln_valor, lb_aprovado_offline ? "40" : "80", lb_senha ? "420300" : "1F0302");
    return "GOC000" + Campo((lb_aprovado_offline ? "0" : "2") + "00" + "0" + "0" + (lb_senha ? "1" : "0") + ls_bloco + ls_ksn
        + Numero(ls_tlv.length() / 2, 3) + ls_tlv + "000");
  }

  /**
   * FNC: LLL + "0" (the host answered), full grade(1), host response(2), issuer tags, acquirer
   * data; or "1000000000" (no answer); then LLL + the final tag list. Approved only when the host
   * answered "00"; refused by the host otherwise, or by the card without an answer.
   */
  private String ChipFinalizar(String as_dados)
  {
    int ln_1 = Integer.parseInt(as_dados.substring(0, 3));
    String ls_arg1 = as_dados.substring(3, 3 + ln_1);
    String ls_tags = as_dados.substring(3 + ln_1 + 6);
    boolean lb_respondeu = ls_arg1.charAt(0) == '0';
    String ls_decisao = !lb_respondeu ? "1" : "00".equals(ls_arg1.substring(2, 4)) ? "0" : "2";
    long ln_valor = 0;
    String ls_tlv = Tags(ls_tags, ln_valor, "0".equals(ls_decisao) ? "40" : "00", "420300");
    return "FNC000" + Campo(ls_decisao + Numero(ls_tlv.length() / 2, 3) + ls_tlv + "00" + "000");
  }

  /** The card's value of each requested tag (BER tag numbers in hex), as TLV hex. */
  private String Tags(String as_tags, long an_valor, String as_cid, String as_cvm)
  {
    String ls_pan = io_cartao.getProperty(is_cartao_prefixo + ".pan").trim();
    String ls_data = new SimpleDateFormat("yyMMdd").format(new Date());
    String ls_atc = String.format("%04X", in_atc);
    Map<String, String> lo_valores = new HashMap<>();
    lo_valores.put("5A", (ls_pan.length() % 2 == 0 ? ls_pan : ls_pan + "F"));
    lo_valores.put("5F34", Numero(Integer.parseInt(io_cartao.getProperty(is_cartao_prefixo + ".sequencia", "0").trim()), 2));
    lo_valores.put("4F", io_cartao.getProperty(is_cartao_prefixo + ".aid", "").trim());
    lo_valores.put("84", lo_valores.get("4F"));
    lo_valores.put("82", "5800");
    lo_valores.put("95", "0000000000");
    lo_valores.put("9A", ls_data);
    lo_valores.put("9C", "00");
    lo_valores.put("5F2A", "0986");
    lo_valores.put("9F1A", "0076");
    lo_valores.put("9F02", Numero(an_valor, 12));
    lo_valores.put("9F03", "000000000000");
    lo_valores.put("9F36", ls_atc);
    lo_valores.put("9F27", as_cid);
    lo_valores.put("9F34", as_cvm);
    lo_valores.put("9F37", String.format("%08X", (int) (System.nanoTime() & 0x7FFFFFFF)));
    lo_valores.put("9F26", Resumo(ls_pan + an_valor + ls_data + ls_atc + as_cid).substring(0, 16));
    lo_valores.put("9F10", "06010A03A00000");
    lo_valores.put("9F33", "E0F8C8");
    lo_valores.put("9F35", "22");
    lo_valores.put("9F09", "008C");
    StringBuilder lo_tlv = new StringBuilder();
    for (int ln = 0; ln + 2 <= as_tags.length();) {
      int ln_fim = ln + 2;
      if ((Integer.parseInt(as_tags.substring(ln, ln + 2), 16) & 0x1F) == 0x1F)
        while (ln_fim + 2 <= as_tags.length() && (Integer.parseInt(as_tags.substring(ln_fim, ln_fim += 2), 16) & 0x80) != 0);
      String ls_tag = as_tags.substring(ln, ln_fim).toUpperCase();
      String ls_valor = lo_valores.get(ls_tag);
      if (ls_valor != null) lo_tlv.append(ls_tag).append(String.format("%02X", ls_valor.length() / 2)).append(ls_valor);
      ln = ln_fim;
    }
    return lo_tlv.toString();
  }

  /**
   * GEN: network(2) + LLL + command + argument. Network 2: K1 (master key index, DUKPT index, "1")
   * asks for a DUKPT key; its answer names the pinpad and the slot. K2 loads the key the host sent
   * into that slot (its key serial number is derived from the host's data). Network 3 "01" (history
   * query) answers the loaded tables' version and the last transaction counter.
   */
  private String Generico(String as_dados)
  {
    String ls_rede = as_dados.substring(0, 2);
    String ls_comando = as_dados.substring(5);
    if ("02".equals(ls_rede) && ls_comando.startsWith("K1") && ls_comando.length() >= 7) {
      io_k1_pedidos.add(ls_comando.substring(4, 6));
      return "GEN000" + Campo("0000000000000001" + ls_comando.substring(2, 6) + Resumo("K1" + ls_comando + System.nanoTime()).substring(0, 16));
    }
    if ("02".equals(ls_rede) && ls_comando.startsWith("K2")) {
      if (io_k1_pedidos.isEmpty()) return "GEN031";
      String ls_indice = io_k1_pedidos.iterator().next();
      io_k1_pedidos.clear();
      io_dukpt.put("3:" + ls_indice, Resumo(ls_comando.substring(2)).substring(0, 20).toUpperCase());
      in_dukpt_contador = 0;
      return "GEN000";
    }
    if ("03".equals(ls_rede) && "01".equals(ls_comando))
      return "GEN000" + Campo(is_tabela_versao + String.format("%05d", in_atc));
    return "GEN031";
  }

  /** A DUKPT key serial number: the slot's base with its 21-bit counter in the last 5 hex digits. */
  private static String Ksn(String as_base, int an_contador)
  {
    return as_base.substring(0, 15) + String.format("%05X", an_contador & 0x1FFFFF);
  }

  /** DES (8-byte key) or triple DES (16-byte key) in ECB of 8 bytes. */
  private static byte[] Cifrar(String as_chave_hexa, byte[] ah_dados)
  {
    try {
      byte[] lh_chave = Bytes(as_chave_hexa);
      boolean lb_simples = as_chave_hexa.substring(16).matches("0*");
      Cipher lo_cifra;
      if (lb_simples) {
        lo_cifra = Cipher.getInstance("DES/ECB/NoPadding");
        lo_cifra.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(lh_chave, 0, 8, "DES"));
      }
      else {
        byte[] lh_tripla = new byte[24];
        System.arraycopy(lh_chave, 0, lh_tripla, 0, 16);
        System.arraycopy(lh_chave, 0, lh_tripla, 16, 8);
        lo_cifra = Cipher.getInstance("DESede/ECB/NoPadding");
        lo_cifra.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(lh_tripla, "DESede"));
      }
      return lo_cifra.doFinal(ah_dados);
    }
    catch (Exception ao_ex) {
      throw new IllegalArgumentException(ao_ex);
    }
  }

  private static String Resumo(String as_texto)
  {
    try {
      return Hexa(MessageDigest.getInstance("SHA-256").digest(as_texto.getBytes(StandardCharsets.ISO_8859_1)));
    }
    catch (Exception ao_ex) {
      throw new IllegalStateException(ao_ex);
    }
  }

  private static String Campo(String as_dados)
  {
    return Numero(as_dados.length(), 3) + as_dados;
  }

  private static String Numero(long an_valor, int an_tamanho)
  {
    return String.format("%0" + an_tamanho + "d", an_valor);
  }

  private static String Fixo(String as_texto, int an_tamanho)
  {
    return String.format("%-" + an_tamanho + "s", as_texto).substring(0, an_tamanho);
  }

  private static byte[] Bytes(String as_hexa)
  {
    byte[] lh = new byte[as_hexa.length() / 2];
    for (int ln = 0; ln < lh.length; ln++) lh[ln] = (byte) Integer.parseInt(as_hexa.substring(ln * 2, ln * 2 + 2), 16);
    return lh;
  }

  private static String Hexa(byte[] ah_dados)
  {
    StringBuilder lo = new StringBuilder();
    for (byte lh : ah_dados) lo.append(String.format("%02X", lh & 0xFF));
    return lo.toString();
  }
}
