package lib.graphic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import lib.VeSVector;

/**
 * Places components at absolute positions inside a container, each field with optional title
 * labels. Coordinates are computed from components already there. Every added field and its labels
 * form one group kept in io_vt_components, so groups come off last in, first out. In dynamic mode
 * each add or remove sets the container's height.
 */
public class VeSComponentMovement
{
  /**
   * Every successful ComponentAdd sets it to null, and a null component sets a message.
   * ComponentRemove never changes it, so its return value repeats the outcome of the last
   * ComponentAdd.
   */
  public                String                          is_erro                         = null                    // Mensagem do último erro (nulo em caso de sucesso)
  ;
  /**
   * Spacings in pixels. in_element_at is the container index of the reference component and is
   * recomputed on every call.
   */
  private               int                             in_field_espacamento            = SPACING_FIELD_DEFAULT   // Espaçamento entre componentes
  ,                                                     in_title_espacamento            = SPACING_TITLE_DEFAULT   // Espaçamento entre componentes e seus títulos
  ,                                                     in_window_espacamento_bordas    = SPACING_WINDOW_BORDER_DEFAULT  // Espaçamento entre componentes e as bordas do container
  ,                                                     in_element_at                                             // Posição do elemento referênte por um componente gráfico
  ;
  /**
   * Working values for the call in progress only; nothing reads them between calls.
   */
  private               int                             in_field_x                                                // Coordenada do componente referente ao desenho do field                                                   (X)
  ,                                                     in_field_y                                                // Coordenada do componente referente ao desenho do field                                                   (Y)
  ,                                                     in_label_x                                                // Coordenada do componente referente ao desenho do label                                                   (X)
  ,                                                     in_label_y                                                // Coordenada do componente referente ao desenho do label                                                   (Y)
  ;
  /**
   * Fixed at construction.
   */
  private               boolean                         ib_dynamic                                                // Se o formulário é dinamicamente ajustado a cada field
  ;

  /**
   * Defaults: 5 px between neighbouring fields, 3 px between a field and its title, 10 px from the
   * container edge.
   */
  private  static final int                             SPACING_FIELD_DEFAULT            = 5                      // Espaçamento padrão para o field
  ,                                                     SPACING_TITLE_DEFAULT            = 3                      // Espaçamento padrão para o title
  ,                                                     SPACING_WINDOW_BORDER_DEFAULT    = 10                     // Espaçamento padrão para as bordas da janela
  ;
  /**
   * Title position codes for an_title_position. Any other value leaves the label at the field's
   * own coordinates with default alignment.
   */
  public final static   int                             POSITION_DEFAULT                 = 0               // Comportamento padrão para título; à esquerda, centralizado verticalmente
  ,                                                     POSITION_UP_LEFT                 = 1               // Comportamento padrão para título nas posições: alinhado esquerda, acima do componente
  ,                                                     POSITION_UP_CENTER               = 2               // Comportamento padrão para título nas posições: alinhado no centro...
  ,                                                     POSITION_UP_RIGHT                = 3               // Comportamento padrão para título nas posições: alinhado direita......
  ,                                                     POSITION_DOWN_LEFT               = 4               // Comportamento padrão para título nas posições: alinhado esquerda, abaixo do componente
  ,                                                     POSITION_DOWN_CENTER             = 5               // Comportamento padrão para título nas posições: alinhado no centro...
  ,                                                     POSITION_DOWN_RIGHT              = 6               // Comportamento padrão para título nas posições: alinhado direita......
  ,                                                     POSITION_LEFT_UP                 = 7               // Comportamento padrão para título nas posições: lado esquerdo, alinhado com acima do componente
  ,                                                     POSITION_LEFT_CENTER             = 8               // Comportamento padrão para título nas posições: alinhado com  centro  ......
  ,                                                     POSITION_LEFT_DOWN               = 9               // Comportamento padrão para título nas posições: alinhado com abaixo......
  ,                                                     POSITION_RIGHT_UP                = 10              // Comportamento padrão para título nas posições: lado direito, alinhado com acima do componente
  ,                                                     POSITION_RIGHT_CENTER            = 11              // Comportamento padrão para título nas posições: alinhado com  centro  ......
  ,                                                     POSITION_RIGHT_DOWN              = 12              // Comportamento padrão para título nas posições: alinhado com abaixo......
  ;

  /**
   * Stack of groups. Each element is a Component[] with the field at 0 and its labels after it, in
   * title order. ComponentRemove takes the last one and throws NoSuchElementException when empty.
   * removeAll empties it without taking anything out of the container.
   */
  private               VeSVector                       io_vt_components                = new VeSVector(   )     // Vetor de arrays de componentes (field e seus títulos)
  ;
  /**
   * Holds the group being built or removed, but getComponents overwrites it with an array of
   * fields only.
   */
  private               Component[]                     io_components                                             // Array de componentes gráficos (field na posição 0, títulos nas seguintes)
  ;

/** Construtor ja sabendo se o form a ser manipulado será dinâmico ou não */
public VeSComponentMovement(boolean ab_dynamic)
  {
    // Chama construtor com espaçamentos padrão
    this(ab_dynamic, SPACING_FIELD_DEFAULT, SPACING_TITLE_DEFAULT, SPACING_WINDOW_BORDER_DEFAULT);
  }
/**
 * Spacings are not checked; negative values are used as given.
 */
public VeSComponentMovement(boolean ab_dynamic, int an_field_espacamento, int an_title_espacamento, int an_window_espacamento_bordas)
  {
    // Seta espaçamento field
    this.in_field_espacamento         = an_field_espacamento;
    // Seta espaçamento title
    this.in_title_espacamento         = an_title_espacamento;
    // Seta espaçamento window
    this.in_window_espacamento_bordas = an_window_espacamento_bordas;
    // Seta se form dinâmico ou não
    this.ib_dynamic                   = ab_dynamic;
  }

/**
 * Spacing setters affect only later ComponentAdd and ComponentRemove calls; components already
 * placed do not move.
 */
public void           setFieldSpacing                       (int an_espacamento                             )
  {
    in_field_espacamento          = an_espacamento;
  }
public int            getFieldSpacing                       (                                               )
  {
    return in_field_espacamento;
  }

public void           setTitleSpacing                       (int an_espacamento                             )
  {
    in_title_espacamento          = an_espacamento;
  }
public int            getTitleSpacing                       (                                               )
  {
    return in_title_espacamento;
  }

public void           setWindowSpacing                      (int an_espacamento                             )
  {
    in_window_espacamento_bordas  = an_espacamento;
  }
public int            getWindowSpacing                      (                                               )
  {
    return in_window_espacamento_bordas;
  }

/**
 * Método que adiciona um componente gráfico diretamente ao container e ajusta seu tamanho (se dinâmico)
 * @param ao_container Container que recebe o componente
 * @param ao_gh Componente a ser adicionado
 * @param an_x Coordenada X; se negativa, relativa a um elemento já existente; se zero, mesmo X do elemento de referência
 * @param an_y Coordenada Y; se negativa, relativa a um elemento já existente; se zero, mesmo Y do elemento de referência
 * @param as_title Títulos do componente
 * @param an_title_position Posição de cada título
 * @return Se o componente foi adicionado
 */
public boolean                          ComponentAdd                          (                         Container                  ao_container
                                                                              ,                   final Component                  ao_gh
                                                                              ,                         int                        an_x
                                                                              ,                         int                        an_y
                                                                              ,                         String[]                   as_title
                                                                              ,                         int[]                      an_title_position
                                                                              )
  {
    //  Referencia o vetor de componentes
    this.io_components                  = new Component[1]                                      ;
    // Pré seta pré-calculo do já existente no container
    in_element_at                       = ao_container.getComponentCount()-1                    ;

    // Verifica se o field veio nulo!
    if (ao_gh !=null)
      {
        // Obtém x e y do componente em questão
        in_field_x                      = an_x                                                  ;
        // Y is resolved first. A negative Y counts back from the container's end (-1 is the last
        // component) and places the field below that reference. With a last component at y 20,
        // height 25 and field spacing 5, Y -1 gives 50, and an empty container gives the border
        // spacing instead. Y 0 copies the reference's Y, and positive values are absolute. Labels
        // are container components too, so the count includes them. -n with n above the component
        // count gives a negative index, and getComponent throws.
        in_field_y                      = an_y                                                  ;

        // Y negativo: relativo a um elemento existente no container, contado a partir do último
        if      (in_field_y <  0        ) { in_element_at       = ao_container.getComponentCount()-(       -in_field_y )
                                            ;
                                            // Verifica se não há nenhum elemento referênte, refere ao y do window espaçamento das bordas
                                            if (ao_container.getComponentCount() == 0)
                                              {
                                                // Força base
                                                in_field_y    = in_window_espacamento_bordas
                                                ;
                                              }
                                            else
                                              {
                                                // Relativo ao relacionado + sua altura + field esp.
                                                in_field_y    = ao_container.getComponent(in_element_at   ).getY()+ao_container.getComponent(in_element_at).getHeight()+in_field_espacamento
                                                ;
                                              }
                                          }
        // Y zero: mesmo Y do elemento de referência
        else if (in_field_y == 0)

                                          {
                                            // With Y 0, an X below -1 also chooses the reference
                                            // for Y: X -2 aligns with the second-to-last
                                            // component, while X -1 or higher keeps the last.
                                            // Needs at least one component in the container.
                                            if (an_x < -1 ) in_element_at = ao_container.getComponentCount()-(       -an_x)
                                            ;
                                            in_field_y    = ao_container.getComponent(in_element_at   ).getY()
                                            ;
                                          }

        // X negativo: relativo a um elemento existente no container, contado a partir do último
        if      (in_field_x <  0        ) { in_element_at       = ao_container.getComponentCount()-(       -in_field_x )
                                            ;
                                            // Verifica se não há nenhum elemento referênte, refere ao x do window espaçamento das bordas
                                            if (ao_container.getComponentCount() == 0)
                                              {
                                                // Força base
                                                in_field_x    = in_window_espacamento_bordas
                                                ;
                                              }
                                            else
                                              {
                                                // Relativo ao relacionado + sua largura + field esp.
                                                in_field_x    = ao_container.getComponent(in_element_at   ).getX()+ao_container.getComponent(in_element_at).getWidth()+in_field_espacamento
                                                ;
                                              }
                                          }
        // X zero: mesmo X do elemento de referência
        else if (in_field_x == 0)

                                          {
                                            // X 0 copies X from whichever reference the Y step
                                            // left; with Y -2 that is the second-to-last
                                            // component. So X 0, Y -1 puts the field under the
                                            // last component on the same left edge, and X -1, Y 0
                                            // puts it to the right on the same row.
                                            in_field_x    = ao_container.getComponent(in_element_at   ).getX()
                                            ;
                                          }
        // Verifica se title não é nulo
        if (as_title != null)
          {
            //  Referencia o vetor de componentes
            this.io_components          = new Component[as_title.length+1 ]                     ;
            // Coloca os títulos no container como VeSLabel
            for (int ln                 = 0 ; ln < as_title.length        ; ln++           )
              {
                // Posição do título parte da posição do field
                in_label_x              = in_field_x                                            ;
                // Each label starts at the field's position. Cases below may move the field
                // itself, and those shifts carry over to later titles and to the final
                // setLocation. an_title_position needs at least as many entries as as_title.
                in_label_y              = in_field_y                                            ;
                VeSLabel                lo_label    = new VeSLabel          (as_title[ln   ]    )
                ;
                Dimension               d           = lo_label.getPreferredSize()
                ;
                // The label box is its preferred size plus 10 px wide and 5 px tall.
                int                     ln_label_width      = d.width+10
                ;
                int                     ln_label_height     = d.height+5
                ;
                // Seta posição e alinhamento do label conforme a posição definida para cada title
                switch(an_title_position[ln])
                  {
                    // If the label is wider than the field's X, the field moves right to label
                    // width plus border spacing. The label sits to its left with the title spacing
                    // between. E.g. field X 10, label width 60, border 10, title spacing 3 gives
                    // field X 70 and label X 7.
                    case POSITION_DEFAULT               :     in_field_x                          = (ln_label_width                         >   in_field_x)
                                                                                                      ? (in_field_x+(ln_label_width-in_field_x))+    in_window_espacamento_bordas
                                                                                                      : (in_field_x                        )
                      ;                                       in_label_x                          = ((in_field_x-ln_label_width)- in_title_espacamento)
                      ;
                      lo_label.setHorizontalAlignment       (SwingConstants.LEFT            );
                      lo_label.setVerticalAlignment         (SwingConstants.CENTER          );
                      break;

                    // Unless the field shares the reference component's Y, it drops by font size
                    // plus border spacing minus 3, e.g. 12 + 10 - 3 = 19 px. The label is then 25
                    // px tall and ends title spacing above the field.
                    case POSITION_UP_LEFT
                    :    case POSITION_UP_CENTER
                    :    case POSITION_UP_RIGHT             :
                      // Desloca o field para baixo quando não está alinhado ao elemento de referência
                      if (ao_container.getComponentCount()               > 0             && in_field_y != ao_container.getComponent(in_element_at).getY())
                        {
                          in_field_y                                                                                              += (lo_label.getFont().getSize()+                             in_window_espacamento_bordas-3)
                          ;
                        }
                      ln_label_height   =  25
                      ;                                 in_label_y = (in_field_y - ln_label_height)-                                  in_title_espacamento
                      ;                                 switch(an_title_position[ln])
                      {
                          case POSITION_UP_LEFT  :
                            lo_label.setHorizontalAlignment       (SwingConstants.LEFT            );break;

                          case POSITION_UP_CENTER:
                            // Centres the label over the field: field width 100 and label 60 give
                            // label X = field X + 20. A wider label overhangs equally on both
                            // sides.
                            in_label_x       = (ao_gh.getWidth()       > ln_label_width              )?  in_field_x+(ao_gh.getWidth       ()       -ln_label_width    )/2
                                                                                                        : in_field_x-(ln_label_width        -ao_gh.getWidth()       )/2
                            ;            lo_label.setHorizontalAlignment       (SwingConstants.CENTER          );break;

                          default                :
                            // Right edges of label and field line up; a wider label extends to the
                            // left.
                            in_label_x       = (ao_gh.getWidth       ()       > ln_label_width)?  in_field_x+(ao_gh.getWidth       ()       -ln_label_width)
                                                                                                        : in_field_x-(ln_label_width        -ao_gh.getWidth())
                            ;            lo_label.setHorizontalAlignment       (SwingConstants.RIGHT            );break;
                      }                                 lo_label.setVerticalAlignment         (SwingConstants.BOTTOM             );break;

                    // Label Y = field Y + field height + title spacing - 3, e.g. 50 + 20 + 3 - 3 =
                    // 70. The field does not move.
                    case POSITION_DOWN_LEFT
                    :    case POSITION_DOWN_CENTER
                    :    case POSITION_DOWN_RIGHT           :     in_label_y                   = (in_field_y    +ao_gh.getHeight()+     in_title_espacamento                           )      - 3
                      ;
                      switch(an_title_position[ln])
                        {
                          case POSITION_DOWN_LEFT  :
                            lo_label.setHorizontalAlignment       (SwingConstants.LEFT            );break;

                          case POSITION_DOWN_CENTER:
                            in_label_x       = (ao_gh.getWidth()       > ln_label_width              )?  in_field_x+(ao_gh.getWidth       ()       -ln_label_width    )/2
                                                                                                        : in_field_x-(ln_label_width        -ao_gh.getWidth()       )/2
                            ;            lo_label.setHorizontalAlignment       (SwingConstants.CENTER          );break;

                          default                  : in_label_x       = (ao_gh.getWidth       ()       > ln_label_width)   ?  in_field_x+(ao_gh.getWidth       ()       -ln_label_width)
                                                                                                        : in_field_x-(ln_label_width        -ao_gh.getWidth()       )
                            ;            lo_label.setHorizontalAlignment       (SwingConstants.RIGHT           );break;
                        }                               lo_label.setVerticalAlignment         (SwingConstants.TOP             );break;

                    // Same shift as POSITION_DEFAULT but without the border spacing: a field whose
                    // X is below the label width moves to X equal to the label width.
                    case POSITION_LEFT_UP
                    :    case POSITION_LEFT_CENTER
                    :    case POSITION_LEFT_DOWN            :     in_field_x                          = (ln_label_width                         >   in_field_x)
                                                                                                      ? (in_field_x+(ln_label_width-in_field_x))    : (in_field_x                        )
                      ;                                       in_label_x                          = ((in_field_x-ln_label_width)- in_title_espacamento)
                      ;
                      lo_label.setHorizontalAlignment       (SwingConstants.RIGHT           );
                      switch(an_title_position[ln])
                        {
                          case POSITION_LEFT_UP    : lo_label.setVerticalAlignment         (SwingConstants.TOP             );break;
                          case POSITION_LEFT_CENTER: lo_label.setVerticalAlignment         (SwingConstants.CENTER          );break;
                          default                  : lo_label.setVerticalAlignment         (SwingConstants.BOTTOM          );break;
                        }
                      break;

                    // Label X = field X + field width + title spacing; the field does not move.
                    case POSITION_RIGHT_UP
                    :    case POSITION_RIGHT_CENTER
                    :    case POSITION_RIGHT_DOWN           :     in_label_x                   = (in_field_x    +ao_gh.getWidth()+     in_title_espacamento                           )
                      ;
                      lo_label.setHorizontalAlignment       (SwingConstants.LEFT            );
                      switch(an_title_position[ln])
                        {
                          case POSITION_RIGHT_UP    : lo_label.setVerticalAlignment         (SwingConstants.TOP             );break;
                          case POSITION_RIGHT_CENTER: lo_label.setVerticalAlignment         (SwingConstants.CENTER          );break;
                          default                   : lo_label.setVerticalAlignment         (SwingConstants.BOTTOM          );break;
                        }
                      break;

                    default:
                      break;
                  }                                     lo_label.setSize                      (ln_label_width,ln_label_height                )
                  ;
                    // Em checkboxes, o clique no título altera o estado do componente
                    if (ao_gh instanceof VeSCheckBox) {
                        // Check box labels sit 3 px higher, and a click on them toggles the box,
                        // only while it is enabled. The anonymous listeners capture ao_gh, which
                        // is why that parameter is final.
                        lo_label.setLocation(in_label_x, in_label_y - 3);
                        lo_label.addMouseListener(new MouseAdapter(){
                            @Override
                            public void mouseClicked(MouseEvent e){
                                if (((VeSCheckBox) ao_gh).isEnabled()) if (((VeSCheckBox) ao_gh).isSelected()){
                                    ((VeSCheckBox) ao_gh).setSelected(false);
                                } else {
                                    ((VeSCheckBox) ao_gh).setSelected(true);
                                }
                            }
                        });
                    } else if (ao_gh instanceof VeSCheckBoxTriState) {
                        // For the tri-state box a click advances it to nextState, again only while
                        // enabled.
                        lo_label.setLocation(in_label_x, in_label_y - 3);
                        lo_label.addMouseListener(new MouseAdapter(){
                            @Override
                            public void mouseClicked(MouseEvent e){
                                if (((VeSCheckBoxTriState) ao_gh).isEnabled()) ((VeSCheckBoxTriState) ao_gh).setState(((VeSCheckBoxTriState) ao_gh).nextState());
                            }
                        });
                    } else lo_label.setLocation(in_label_x, in_label_y);

                // Adiciona o título ao container
                ao_container.                     add                   (lo_label                                                       );
                // Guarda título no vetor de componentes
                io_components           [ln+1       ]       = lo_label
                ;
              }
          }
        // Posiciona o field
        ao_gh.                                         setLocation                           (in_field_x                                                   ,in_field_y
                                                                                                                      )                                                                                          ;

        // The field is added after its labels, so it is the container's last component, and a
        // following call with -1 refers to this field rather than one of its titles.
        ao_container.                       add                 (ao_gh                                                                      );
        // Vetor gráfico do componente em si recebe field por último
        io_components           [0          ]       = ao_gh
        ;
        // Adiciona ao vetor de componentes
        io_vt_components.       add                 (io_components                                                                      );

        // Verifica se formulário é dinâmico ou não
        if (ib_dynamic == true)
        {
          // Redimensiona o container até o field adicionado
          ao_container.          reshape                    (ao_container.getX()
                                                            ,ao_container.getY()
                                                            ,ao_container.getWidth()
                                                            ,in_field_y+ao_gh.getHeight()+
                                                            in_window_espacamento_bordas
                                                                              );
            // Height becomes the new field's bottom plus border spacing, e.g. Y 50, height 20,
            // border 10 gives 80. It follows the last field added, not the lowest one. validate
            // then lays the container out again.
            ao_container.validate();
          }
        // Clears any message left by an earlier failed call.
        is_erro = null;
      }
    else
      {                             is_erro   = "Component é nulo."
      ;
      }

    // Retorna erro ou sucesso
    if (is_erro == null) return true;
    else                 return false;
  }

/**
 * Método que remove último componente gráfico do container e ajusta seu tamanho (se dinâmico)
 * @param ao_container Container do qual o componente é removido
 * @return Se não há erro registrado
 */
public boolean                          ComponentRemove                          (                         Container                  ao_container
                                                                                 )
  {
    // Pré seta pré-calculo do já existente no container
    in_element_at                               = ao_container.getComponentCount(   )-1                                       ;
    // Obtém último da lista
    this.io_components                          = (Component[])io_vt_components.lastElement(        )                                           ;
    // Remove componentes da janela
    for(int ln  = 0   ; ln < this.io_components.length; ln++)  ao_container.remove(this.io_components[ln])
    ;
    // Remove o registro de componente
    io_vt_components.                           remove                              ( io_vt_components.size(      )-1       )
    ;
    // Verifica se formulário é dinâmico ou não
    if (ib_dynamic == true)
      {
        // Redimensiona o container até o topo do field removido
        ao_container.    reshape                          (ao_container.getX()
                                                                            ,ao_container.getY()
                                                                            ,ao_container.getWidth()
                                                                            ,this.io_components[0].getY()- in_field_espacamento + in_window_espacamento_bordas
                                                                                                 );
            // Height becomes the removed field's top minus field spacing plus border spacing, e.g.
            // Y 50, field spacing 5 and border 10 give 55.
            ao_container.validate();
          }
        // Retorna erro ou sucesso
        if (is_erro == null) return true;
        else                 return false;
      }

/**
 * Número de componentes alocados no momento
 * @return Quantidade de componentes
 */
public int        getComponentsSize                             (                                           )
  {
    // Counts groups, one per added field, not container components.
    return  io_vt_components.   size(              )                                                       ;
  }

/**
 * Itens alocados no momento
 * @return Fields alocados
 */
public Component[]      getComponents                           (                                           )
  {
    // Ajusta tamanho do componente
    io_components                               = new Component[io_vt_components.size(              )]                          ;
    // Obtém todos componentes gráficos do vetor
    for (int   i = 0 ; i   < io_components.length ;   i++    )  io_components[i]               = ((Component[])io_vt_components.elementAt(i        ))[0]
    ;  // [0] é o field
    // Retorna vetor de componentes
    return  (io_components)                                                                             ;
  }

/**
 * Remove todo form
 */
public void       removeAll                                     (                                           )
  {
    // Limpa vetor de componentes
    io_vt_components.           clear                           (                                           )
    ;
  }

}
