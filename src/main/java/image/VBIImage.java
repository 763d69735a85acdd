/*
 * Loads a fixed set of icon images from classpath resources into public static constants when the
 * class is first initialized, and offers two ways to get instances afterwards. Each constant is
 * built by ImageLoad, which resolves its path against this class's own package through getResource
 * and yields null instead of throwing when construction fails. ImageGet finds one of these
 * constants by its exact field name through reflection, so callers can pick an icon from a string,
 * while ImageCreate wraps any Image they already hold. All constructors are private, so code
 * outside the class gets instances only through the static fields and methods.
 */
package image;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Because it extends ImageIcon, every constant can be passed wherever Swing expects an Icon. Each
 * constant is one shared instance, so a setImage or setDescription call on it changes what every
 * user of that field sees.
 */
public final class VBIImage extends ImageIcon
{
  /**
   * Fields are initialized in declaration order during class initialization. Paths are relative,
   * so "13x13/check.gif" resolves to image/13x13/check.gif on the classpath, next to this class. A
   * field whose load throws stays null for the life of the program, so code that reads these
   * constants can receive null.
   */
  public static final VBIImage checkbox_check = VBIImage.ImageLoad("13x13/check.gif");
  public static final VBIImage checkbox_checked = VBIImage.ImageLoad("13x13/checked.gif");
  public static final VBIImage checkbox_unchecked = VBIImage.ImageLoad("13x13/unchecked.gif");
  public static final VBIImage VBI_13x13 = VBIImage.ImageLoad("13x13/VBI.png");

  /**
   * The field name does not always match the file name: check_tudo_16x16 loads check_all.png.
   * ImageGet must therefore be given the field name, not the file name.
   */
  public static final VBIImage alterar_16x16 = VBIImage.ImageLoad("16x16/alterar.png");
  public static final VBIImage aplicacao_16x16 = VBIImage.ImageLoad("16x16/aplicacao.png");
  public static final VBIImage calcular_grade_16x16 = VBIImage.ImageLoad("16x16/calcular_grade.png");
  public static final VBIImage check_tudo_16x16 = VBIImage.ImageLoad("16x16/check_all.png");
  public static final VBIImage colapso_16x16 = VBIImage.ImageLoad("16x16/colapso.png");
  public static final VBIImage combinacao_16x16 = VBIImage.ImageLoad("16x16/combinacao.png");
  public static final VBIImage configurar_16x16 = VBIImage.ImageLoad("16x16/configurar.png");
  public static final VBIImage confirmar_16x16 = VBIImage.ImageLoad("16x16/confirmar.png");
  public static final VBIImage consumo_excluir_16x16 = VBIImage.ImageLoad("16x16/consumo_excluir.png");
  public static final VBIImage consumo_inserir_16x16 = VBIImage.ImageLoad("16x16/consumo_inserir.png");
  public static final VBIImage dependencia_excluir_16x16 = VBIImage.ImageLoad("16x16/dependencia_excluir.png");
  public static final VBIImage dependencia_inserir_16x16 = VBIImage.ImageLoad("16x16/dependencia_inserir.png");
  public static final VBIImage descheck_tudo_16x16 = VBIImage.ImageLoad("16x16/descheck_all.png");
  public static final VBIImage detalhes_16x16 = VBIImage.ImageLoad("16x16/detalhes.png");
  public static final VBIImage excluir_16x16 = VBIImage.ImageLoad("16x16/excluir.png");
  public static final VBIImage excluir_alternativo_16x16 = VBIImage.ImageLoad("16x16/excluir_alternativo.png");
  public static final VBIImage expandir_16x16 = VBIImage.ImageLoad("16x16/expandir.png");
  public static final VBIImage icone_16x16 = VBIImage.ImageLoad("16x16/icone.png");
  public static final VBIImage imagem_16x16 = VBIImage.ImageLoad("16x16/imagem.png");
  public static final VBIImage imagem_procurar_16x16 = VBIImage.ImageLoad("16x16/imagem_procurar.png");
  public static final VBIImage liberar_16x16 = VBIImage.ImageLoad("16x16/liberar.png");
  public static final VBIImage limpar_campo_16x16 = VBIImage.ImageLoad("16x16/limpar_campo.png");
  public static final VBIImage localizar_16x16 = VBIImage.ImageLoad("16x16/localizar.png");
  public static final VBIImage novo_16x16 = VBIImage.ImageLoad("16x16/novo.png");
  public static final VBIImage novo_alternativo_16x16 = VBIImage.ImageLoad("16x16/novo_alternativo.png");
  public static final VBIImage pasta_16x16 = VBIImage.ImageLoad("16x16/pasta.png");
  public static final VBIImage pasta_aberta_16x16 = VBIImage.ImageLoad("16x16/pasta_aberta.png");
  public static final VBIImage pasta_criar_16x16 = VBIImage.ImageLoad("16x16/pasta_criar.png");
  public static final VBIImage pasta_excluir_16x16 = VBIImage.ImageLoad("16x16/pasta_excluir.png");
  public static final VBIImage produto_16x16 = VBIImage.ImageLoad("16x16/produto.png");
  public static final VBIImage produto_alternativo_16x16 = VBIImage.ImageLoad("16x16/produto_alternativo.png");
  public static final VBIImage relatorio_16x16 = VBIImage.ImageLoad("16x16/relatorio.png");
  public static final VBIImage sair_16x16 = VBIImage.ImageLoad("16x16/sair.png");
  public static final VBIImage stock_refresh_16x16 = VBIImage.ImageLoad("16x16/stock-refresh.png");
  public static final VBIImage zoom_mais_16x16 = VBIImage.ImageLoad("16x16/zoom_mais.png");
  public static final VBIImage dalbetor_green_16x16 = VBIImage.ImageLoad("16x16/DalbeTor_Green.png");
  public static final VBIImage dalbetor_green_nopinpad_16x16 = VBIImage.ImageLoad("16x16/DalbeTor_Green_NoPinPad.png");
  public static final VBIImage dalbetor_red_16x16 = VBIImage.ImageLoad("16x16/DalbeTor_Red.png");
  public static final VBIImage dalbetor_yellow_16x16 = VBIImage.ImageLoad("16x16/DalbeTor_Yellow.png");
  public static final VBIImage vespagueserver_green_16x16 = VBIImage.ImageLoad("16x16/DalbeTorServer_Green.png");
  public static final VBIImage vespagueserver_red_16x16 = VBIImage.ImageLoad("16x16/DalbeTorServer_Red.png");
  public static final VBIImage vespagueserver_yellow_16x16 = VBIImage.ImageLoad("16x16/DalbeTorServer_Yellow.png");

  /**
   * Each size folder has its own VBI.png, so VBI_13x13 through VBI_48x48 and VBI are distinct
   * instances read from distinct files.
   */
  public static final VBIImage VBI_16x16 = VBIImage.ImageLoad("16x16/VBI.png");

  /**
   * Several names repeat across sizes with only the suffix differing, such as alterar_16x16,
   * alterar_22x22 and alterar_32x32. Each one is a separately loaded image with no link to the
   * others.
   */
  public static final VBIImage adicionar_22x22 = VBIImage.ImageLoad("22x22/adicionar.png");
  public static final VBIImage alterar_22x22 = VBIImage.ImageLoad("22x22/alterar.png");
  public static final VBIImage anexar_22x22 = VBIImage.ImageLoad("22x22/anexar.png");
  public static final VBIImage avancar_22x22 = VBIImage.ImageLoad("22x22/avancar.png");
  public static final VBIImage avancar_azul_22x22 = VBIImage.ImageLoad("22x22/avancar_azul.png");
  public static final VBIImage avancar_ultimo_22x22 = VBIImage.ImageLoad("22x22/avancar_ultimo.png");
  public static final VBIImage cancelar_22x22 = VBIImage.ImageLoad("22x22/cancelar.png");
  public static final VBIImage confirmar_22x22 = VBIImage.ImageLoad("22x22/confirmar.png");
  public static final VBIImage consumo_excluir_22x22 = VBIImage.ImageLoad("22x22/consumo_excluir.png");
  public static final VBIImage consumo_inserir_22x22 = VBIImage.ImageLoad("22x22/consumo_inserir.png");
  public static final VBIImage dependencia_excluir_22x22 = VBIImage.ImageLoad("22x22/dependencia_excluir.png");
  public static final VBIImage dependencia_inserir_22x22 = VBIImage.ImageLoad("22x22/dependencia_inserir.png");
  public static final VBIImage descer_22x22 = VBIImage.ImageLoad("22x22/descer.png");
  public static final VBIImage detalhes_22x22 = VBIImage.ImageLoad("22x22/detalhes.png");
  public static final VBIImage erro_22x22 = VBIImage.ImageLoad("22x22/erro.png");
  public static final VBIImage excluir_22x22 = VBIImage.ImageLoad("22x22/excluir.png");
  public static final VBIImage exportar_22x22 = VBIImage.ImageLoad("22x22/exportar.png");
  public static final VBIImage imagem_22x22 = VBIImage.ImageLoad("22x22/imagem.png");
  public static final VBIImage imprimir_22x22 = VBIImage.ImageLoad("22x22/imprimir.png");
  public static final VBIImage liberar_22x22 = VBIImage.ImageLoad("22x22/liberar.png");
  public static final VBIImage localizar_22x22 = VBIImage.ImageLoad("22x22/localizar.png");
  public static final VBIImage novo_22x22 = VBIImage.ImageLoad("22x22/novo.png");
  public static final VBIImage pasta_criar_22x22 = VBIImage.ImageLoad("22x22/pasta_criar.png");
  public static final VBIImage pasta_excluir_22x22 = VBIImage.ImageLoad("22x22/pasta_excluir.png");
  public static final VBIImage pause_22x22 = VBIImage.ImageLoad("22x22/pause.png");
  public static final VBIImage remover_22x22 = VBIImage.ImageLoad("22x22/remover.png");
  public static final VBIImage salvar_22x22 = VBIImage.ImageLoad("22x22/salvar.png");
  public static final VBIImage subir_22x22 = VBIImage.ImageLoad("22x22/subir.png");
  public static final VBIImage voltar_22x22 = VBIImage.ImageLoad("22x22/voltar.png");
  public static final VBIImage voltar_azul_22x22 = VBIImage.ImageLoad("22x22/voltar_azul.png");
  public static final VBIImage voltar_primeiro_22x22 = VBIImage.ImageLoad("22x22/voltar_primeiro.png");

  public static final VBIImage VBI_22x22 = VBIImage.ImageLoad("22x22/VBI.png");

  public static final VBIImage alterar_32x32 = VBIImage.ImageLoad("32x32/alterar.png");
  public static final VBIImage atencao_32x32 = VBIImage.ImageLoad("32x32/atencao.png");
  public static final VBIImage certo_32x32 = VBIImage.ImageLoad("32x32/certo.png");
  public static final VBIImage descer_32x32 = VBIImage.ImageLoad("32x32/descer.png");
  public static final VBIImage erro_32x32 = VBIImage.ImageLoad("32x32/erro.png");
  public static final VBIImage informacao_32x32 = VBIImage.ImageLoad("32x32/informacao.png");
  public static final VBIImage localizar_32x32 = VBIImage.ImageLoad("32x32/localizar.png");
  public static final VBIImage pergunta_32x32 = VBIImage.ImageLoad("32x32/pergunta.png");
  public static final VBIImage subir_32x32 = VBIImage.ImageLoad("32x32/subir.png");

  
  public static final VBIImage VBI_32x32 = VBIImage.ImageLoad("32x32/VBI.png");

  /**
   * These file names use hyphens while the field names use underscores, since a hyphen is not
   * allowed in a Java identifier.
   */
  public static final VBIImage dialog_error_48x48 = VBIImage.ImageLoad("48x48/dialog-error.png");
  public static final VBIImage dialog_information_48x48 = VBIImage.ImageLoad("48x48/dialog-information.png");
  public static final VBIImage dialog_question_48x48 = VBIImage.ImageLoad("48x48/dialog-question.png");
  public static final VBIImage dialog_security_48x48 = VBIImage.ImageLoad("48x48/dialog-security.png");
  public static final VBIImage dialog_warning_48x48 = VBIImage.ImageLoad("48x48/dialog-warning.png");

  public static final VBIImage VBI_48x48 = VBIImage.ImageLoad("48x48/VBI.png");

  /**
   * Files in the other folder carry no size prefix, and their field names start with a capital
   * letter. ImageGet lookups are case-sensitive, so ImageGet("VBI") finds the last field of this
   * group while ImageGet("vbi") returns null.
   */
  public static final VBIImage Amex = VBIImage.ImageLoad("other/Amex.png");
  public static final VBIImage Banese = VBIImage.ImageLoad("other/Banese.png");
  public static final VBIImage Banrisul = VBIImage.ImageLoad("other/Banrisul.png");
  public static final VBIImage Basecard = VBIImage.ImageLoad("other/Basecard.png");
  public static final VBIImage Cielo = VBIImage.ImageLoad("other/Cielo.png");
  public static final VBIImage Convcard = VBIImage.ImageLoad("other/Convcard.png");
  public static final VBIImage Edmcard = VBIImage.ImageLoad("other/Edmcard.png");
  public static final VBIImage Fidelize = VBIImage.ImageLoad("other/Fidelize.png");
  public static final VBIImage Getnet = VBIImage.ImageLoad("other/Getnet.png");
  public static final VBIImage Gwcel = VBIImage.ImageLoad("other/Gwcel.png");
  public static final VBIImage Hipercard = VBIImage.ImageLoad("other/Hipercard.png");
  public static final VBIImage Plenocard = VBIImage.ImageLoad("other/Plenocard.png");
  public static final VBIImage Policard = VBIImage.ImageLoad("other/Policard.png");
  public static final VBIImage Redecard = VBIImage.ImageLoad("other/Redecard.png");
  public static final VBIImage Redetrel = VBIImage.ImageLoad("other/Redetrel.png");
  public static final VBIImage Sccard = VBIImage.ImageLoad("other/Sccard.png");
  public static final VBIImage Serasa = VBIImage.ImageLoad("other/Serasa.png");
  public static final VBIImage Sicredi = VBIImage.ImageLoad("other/Sicredi.png");
  public static final VBIImage Sorocred = VBIImage.ImageLoad("other/Sorocred.png");
  public static final VBIImage Telenet = VBIImage.ImageLoad("other/Telenet.png");
  public static final VBIImage VBI = VBIImage.ImageLoad("other/VBI.png");


  private VBIImage()
  {
    super();
  }
  
  /**
   * getResource resolves a name without a leading slash relative to the package of VBIImage. When
   * the resource is absent it returns null, and that null is passed on to the ImageIcon
   * constructor.
   */
  private VBIImage(String as_filename)
  {
    super(VBIImage.class.getResource(as_filename));
  }

  /**
   * Wraps an Image that is already loaded without reading any resource; within this class only
   * ImageCreate calls it.
   */
  private VBIImage(Image ao_image)
  {
    super(ao_image);
  }
  
  
  /**
   * Any Exception from construction is printed and turned into a null result, so one bad path
   * cannot abort class initialization. Without this catch, an exception in a static field
   * initializer would surface as ExceptionInInitializerError, and later uses of the class would
   * fail. Errors, as opposed to Exceptions, still propagate.
   */
  private static final VBIImage ImageLoad(String as_filename)
  {
    VBIImage lo_image = null;
    try { lo_image = new VBIImage(as_filename); }
    catch (Exception ex) { ex.printStackTrace(); }
    return lo_image;
  }
  
  /**
   * Returns a new, uncached instance on every call, so two calls with the same Image give two
   * distinct objects. Nothing checks ao_image here.
   */
  public static final VBIImage ImageCreate(Image ao_image)
  {
    return new VBIImage(ao_image);
  }
  
  /**
   * Looks up a public field of this class by its exact, case-sensitive name and reads it with
   * get(null), which works because every public field declared here is static. For example,
   * ImageGet("salvar_22x22") returns the same object as VBIImage.salvar_22x22.
   * ImageGet("salvar.png") instead raises NoSuchFieldException inside, which is printed and turned
   * into null. A null name ends the same way, and a constant that failed to load is returned as
   * null.
   */
  public static final VBIImage ImageGet(String as_image)
  {
    VBIImage lo_image = null;
    try { lo_image = (VBIImage)VBIImage.class.getField(as_image).get(null); }
    catch (Exception ex) 
    { 
      // The exception is only printed, so callers cannot tell an unknown name from a constant that
      // failed to load, because both give null.
      ex.printStackTrace();
    }
    
    return lo_image;
  }
  
}
